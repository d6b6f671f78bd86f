/*
 * Hosts LectureMoreCourseFragment for one lecturer's courses under a fixed title, with a status
 * bar in the theme colour. getContentFragment builds the fragment from mLectureId, which initViews
 * reads from the "extra_data" extra before handing over to the base class's initViews.
 */
package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class LectureMoreCourseActivity extends BaseReplaceToFragmentActivity {

    long mLectureId;

    public static Intent newIntent(Context context, long lectureId) {
        return new Intent(context, LectureMoreCourseActivity.class).putExtra("extra_data", lectureId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        // Reapplies the theme status bar so it follows a skin change.
        applyThemeColorStatusBar();
    }

    @Override
    protected void initViews() {
        // A launch without the extra gives id 0.
        mLectureId = getIntent().getLongExtra("extra_data", 0);

        super.initViews();
    }

    @Override
    protected Fragment getContentFragment() {
        return LectureMoreCourseFragment.newInstance(mLectureId);
    }

    @Override
    protected String getNavigationTitle() {
        return "更多课程";
    }
}
