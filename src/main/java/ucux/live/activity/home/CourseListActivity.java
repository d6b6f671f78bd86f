/*
 * Shows the course list for one tag under a title bar. onCreate reads the CourseTag passed in the
 * intent under "extra_data". initViews sets the title to the tag's name and puts a
 * CourseListFragment for that tag into grp_content.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.CourseTag;

public class CourseListActivity extends BaseActivityWithSkin {

    CourseTag mCourseTag;

    @BindView(R.id.navTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing tag makes initViews throw; that and any other setup error go to
        // AppUtil.onActivityLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_replace_to_fragment);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            mCourseTag = (CourseTag)getIntent().getSerializableExtra("extra_data");
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        // The status bar color follows the theme, so it is applied again on each skin change.
        applyThemeColorStatusBar();
    }

    private void initViews(){
        tvTitle.setText(mCourseTag.getTagName());
        CourseListFragment fragment = CourseListFragment.newInstance(mCourseTag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts the fragment into grp_content and removes any fragment already there.
        transaction.replace(R.id.grp_content, fragment);
        transaction.commit();
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v){
        finish();
    }

}
