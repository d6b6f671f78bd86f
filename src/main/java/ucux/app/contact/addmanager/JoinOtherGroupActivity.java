/*
 * Fills in the shared search screen's hooks for the Other search scene. View setup also loads the
 * recommended groups, and keyword results go into the found-groups list with their own empty text.
 * Tapping a listed group opens the join form.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;

/**
 * Joining a social group (outside schools): the groups found by keyword each open the join form as
 * a social member.
 */
public class JoinOtherGroupActivity extends JoinSearchBaseActivity {

    @Override
    protected void initViews() {
        titleView.setText("加入群组");
        searchView.setHint("请输入群组名称或群号");
        getRecommendListAsync();
    }

    @Override
    protected void onSearchClick() throws Exception {
        String keyWord = searchView.getText();
        if (TextUtils.isEmpty(keyWord)) {
            // An empty keyword stops here with a toast, and no search is sent.
            AppUtil.showTostMsg(this, "请输入搜索内容");
            return;
        }
        onSearch(SearchGroupScene.Other, keyWord);
    }

    @Override
    protected void handleSearchResult(List<Groups> groupses) {
        showFoundGroups(groupses, "没有找到相关的群组。");
    }

    @Override
    protected void onTJGroupClick(Groups group) {
        Intent intent = new Intent(this, JoinSchoolGroupCommitActivity.class);
        intent.putExtra("extra_data", group);
        // The social join type is sent whatever the kind of the tapped group.
        intent.putExtra("extra_type", JoinGroupChooseActivity.SOCIAL_JOIN);
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }
}
