/*
 * Shows one tab fragment on its own screen. The newIntent overloads resolve the fragment class
 * from an action type or a tab model through TabUtil and put its class name, plus an optional
 * argument bundle, into the intent; onCreate reads them back and instantiates the fragment into
 * the container. The fragment is created only when the container is empty, so a fragment the
 * FragmentManager restored after recreation is reused instead of a second one being added.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.v4.activitys.home.tab.TabUtil;
import ucux.entity.base.TabApiModel;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

public class NativeTabActivity extends BaseActivityWithSkin {

    private static final String EXTRA_FRAGMENT_NAME = "extra_fragment_name";
    private static final String EXTRA_FRAGMENT_ARGS = "extra_fragment_args";

    public static Intent newIntent(Context context, int actType) {
        Class<?> fragmentClass = TabUtil.getTabFragClassByActType(actType);
        // The action-type form carries no arguments, so the fragment is built with a null argument
        // bundle.
        return newIntent(context, fragmentClass.getName(), null);
    }

    public static Intent newIntent(Context context, TabApiModel tabModel) {
        Class<?> fragmentClass = TabUtil.getTabFragClassByActType(tabModel.getActType());
        Bundle fragmentArgs = TabUtil.getTabFragArgsByTabModel(tabModel);
        return newIntent(context, fragmentClass.getName(), fragmentArgs);
    }

    public static Intent newIntent(Context context, String tabFragName
            , Bundle tabFragArgs) {
        Intent intent = new Intent(context, NativeTabActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_NAME, tabFragName);
        // The extra is left out when null; getBundleExtra then returns null in onCreate.
        if (tabFragArgs != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, tabFragArgs);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_tab);
        applyThemeColorStatusBar();

        Fragment tfrag;
        FragmentManager fm = getSupportFragmentManager();
        tfrag = fm.findFragmentById(R.id.fragment_container);
        if (tfrag == null) {
            String tabFragName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
            // With no class name nothing can be instantiated, so an error message is shown and the
            // container stays empty.
            if (TextUtils.isEmpty(tabFragName)) {
                AppUtil.showExceptionMsg(this, "Tab 配置错误");
                return;
            }

            // Fragment.instantiate loads the class by name by reflection, so the name must be a
            // Fragment subclass with a public no-argument constructor.
            tfrag = Fragment.instantiate(this
                    , tabFragName
                    , getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, tfrag);
            ft.commit();
        }
    }

    @Override
    public void onSkinChanged() {
        // Re-applies the status bar colour on skin change, as onCreate does on first show.
        applyThemeColorStatusBar();
    }
}
