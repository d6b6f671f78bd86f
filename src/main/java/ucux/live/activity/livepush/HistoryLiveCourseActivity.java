/*
 * Hosts HistoryLiveCourseFragment as its content under a fixed navigation title and tints the
 * status bar with the theme color.
 */
package ucux.live.activity.livepush;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class HistoryLiveCourseActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        // Reapplied on skin change so the status bar follows the new theme color.
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        return new HistoryLiveCourseFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "以往课程";
    }
}
