/*
 * Hot course list screen: the base activity shows the fragment from getContentFragment under the
 * title from getNavigationTitle, and the status bar color is applied after creation and on each
 * skin change.
 */
package ucux.live.activity.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class CourseMoreHotActivity extends BaseReplaceToFragmentActivity {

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
        // A new fragment is built each time the base class asks for the content.
        return new CourseMoreHotListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "热播课程";
    }
}
