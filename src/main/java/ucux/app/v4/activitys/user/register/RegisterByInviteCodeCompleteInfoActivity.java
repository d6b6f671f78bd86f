/*
 * Hosts the invite-code completion fragment as the activity's only content and gives it every
 * extra from the launching intent, so the string map that newIntent stores under "extra_data"
 * reaches it inside that bundle. Errors during creation are printed and passed to
 * onActivityLoadError. The back button simply finishes the activity.
 */
package ucux.app.v4.activitys.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

public class RegisterByInviteCodeCompleteInfoActivity extends BaseReplaceToFragmentActivity {

    public static Intent newIntent(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, RegisterByInviteCodeCompleteInfoActivity.class);
        intent.putExtra("extra_data", params);
        return intent;
    }

    RegisterByInviteCodeCompleteInfoFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        // The whole extras bundle is passed, not just the map, so the fragment has to read the map
        // under "extra_data" itself.
        return mFragment = RegisterByInviteCodeCompleteInfoFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onNavBackClick() {
        finish();
    }

    @Override
    protected String getNavigationTitle() {
        return "安全性验证";
    }
}
