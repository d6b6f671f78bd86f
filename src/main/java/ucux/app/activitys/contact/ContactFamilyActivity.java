/*
 * Hosts ContactFamilyFragment under the title "我的家属" through the base fragment-hosting activity.
 * It applies the theme status bar colour on creation and again on every skin change; newIntent
 * builds the explicit launch intent.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class ContactFamilyActivity extends BaseReplaceToFragmentActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, ContactFamilyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        return ContactFamilyFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的家属";
    }
}
