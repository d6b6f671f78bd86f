package ucux.app.contact.addmanager;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import ucux.app.utils.AppUtil;
import ucux.core.content.rout.UxRouter;
import ucux.entity.relation.contact.Groups;
import ucux.frame.manager.uri.UriHolder;

/**
 * Subscribing to a public account (the "add" of the subscription list, reached by its contact
 * link): the keyword typed here opens MPSearchActivity, which lists the matching accounts.
 */
public class JoinMPActivity extends JoinSearchBaseActivity {

    public static Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getAddMPAccountUri());
    }

    @Override
    protected void initViews() {
        titleView.setText("添加订阅号");
        searchView.setHint("请输入订阅号名称");
    }

    @Override
    protected void onSearchClick() throws Exception {
        String keyWord = searchView.getText();
        if (TextUtils.isEmpty(keyWord)) {
            AppUtil.showTostMsg(this, "请输入搜索内容");
            return;
        }
        // Named by class, so that this screen does not need MPSearchActivity in the build.
        Intent intent = new Intent().setClassName(this, "ucux.app.contact.addmanager.MPSearchActivity");
        intent.putExtra("extra_data", keyWord);
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void handleSearchResult(List<Groups> groupses) {
        // Accounts are searched by MPSearchActivity; no group search runs here.
    }
}
