/*
 * initViews reads the three extras once into fields that the later hooks use. Tapping a group
 * branches on whether it is a company or a school. Those open SubGroupListActivity for a result,
 * and the chosen sub-group returns through onActivityResult. Any other group goes straight to the
 * join form. Both paths end in runJoinCommit.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import ucux.app.utils.AppUtil;
import ucux.biz.GroupsBeanBiz;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;

/**
 * Joining a school's class or teacher group in a given role. The search runs in the scene given in
 * "extra_integer"; a school that is picked opens its sub-groups of the scene in "extra_type" to
 * choose one, and the chosen group opens the join form with the role from "extra_data".
 */
public class JoinSchoolGroupActivity extends JoinSearchBaseActivity {

    private static final int REQUEST_SUB_GROUP = 1;

    private int joinType;
    private SearchGroupScene searchScene;
    private SearchGroupScene subGroupScene;

    @Override
    protected void initViews() {
        // Missing extras fall back to a parent join, the SchoolAndClass search scene and the
        // SchoolClasses sub-group scene. valueOf turns each stored int back into its enum.
        joinType = getIntent().getIntExtra("extra_data", JoinGroupChooseActivity.PARENT_JOIN);
        searchScene = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_integer",
                SearchGroupScene.SchoolAndClass.getValue()));
        subGroupScene = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_type",
                SearchGroupScene.SchoolClasses.getValue()));
        // Only a teacher join gets the wider title; every other join type gets the class-only
        // title.
        titleView.setText(joinType == JoinGroupChooseActivity.TEACHER_JOIN ? "加入班级/教研组" : "加入班级");
        searchView.setHint("请输入学校或班级名称");
        getRecommendListAsync();
    }

    @Override
    protected void onSearchClick() throws Exception {
        String keyWord = searchView.getText();
        if (TextUtils.isEmpty(keyWord)) {
            AppUtil.showTostMsg(this, "请输入搜索内容");
            return;
        }
        onSearch(searchScene, keyWord);
    }

    @Override
    protected void handleSearchResult(List<Groups> groupses) {
        showFoundGroups(groupses, "没有找到相关的学校或班级。");
    }

    @Override
    protected void onTJGroupClick(Groups group) {
        if (GroupsBeanBiz.isCompanyOrSchool(group)) {
            Intent intent = new Intent(this, SubGroupListActivity.class);
            // The list screen receives the school's GID, name and sub-group scene. The join type
            // is not sent there; it is applied here when the pick comes back.
            intent.putExtra("extra_data", group.getGID());
            intent.putExtra("extra_title", group.getName());
            intent.putExtra("extra_type", subGroupScene.getValue());
            startActivityForResult(intent, REQUEST_SUB_GROUP);
            AppUtil.startActivityAnim(this);
        } else {
            runJoinCommit(group);
        }
    }

    /**
     * Every join form opened from this screen gets the join type read in initViews, whichever path
     * led here.
     */
    private void runJoinCommit(Groups group) {
        Intent intent = new Intent(this, JoinSchoolGroupCommitActivity.class);
        intent.putExtra("extra_data", group);
        intent.putExtra("extra_type", joinType);
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code, or an intent without a group does nothing.
        if (requestCode == REQUEST_SUB_GROUP && resultCode == RESULT_OK && data != null) {
            Groups group = data.getParcelableExtra("extra_data");
            if (group != null) {
                runJoinCommit(group);
            }
        }
    }
}
