package ucux.app.v4.activitys;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * Shows one fragment at a time in {@link #getContainerViewId()}; each further fragment goes on the
 * back stack, so Back returns to the previous step and closes the screen at the first one.
 */
public abstract class BackStackActivity extends BaseActivityWithSkin {

    protected abstract int getContainerViewId();

    public void applyFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        boolean first = fm.findFragmentById(getContainerViewId()) == null;
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction()
                .replace(getContainerViewId(), fragment, fragmentClass.getName());
        if (!first) {
            ft.addToBackStack(fragmentClass.getName());
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
