/*
 * Hosts NewFriendsFragment in a fragment-container activity titled for new friends, with a nav
 * button that opens the add-friend screen.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ucux.app.R;
import ucux.app.utils.IntentUtil;
import ucux.core.content.rout.UxRouter;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.manager.uri.UriHolder;

public class NewFriendsActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected Fragment getContentFragment() {
        return NewFriendsFragment.newInstance();
    }

    /**
     * Builds the entry intent through UxRouter from the friend-request URI instead of naming this
     * class directly.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getFriendRequestUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, which is the call this activity relies on to build
        // its content.
        layoutId = R.layout.activity_replace_to_fragment2;
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();

        // navMore is looked up only after super.onCreate, so that the view already exists.
        TextView navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("添加好友");
        navMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.runAddFriendActy(NewFriendsActivity.this);
            }
        });
    }

    @Override
    public void onSkinChanged() {
        // Reapplies the theme status-bar color when the skin changes, the same step onCreate
        // performs.
        applyThemeColorStatusBar();
    }

    @Override
    protected String getNavigationTitle() {
        return "新好友";
    }
}
