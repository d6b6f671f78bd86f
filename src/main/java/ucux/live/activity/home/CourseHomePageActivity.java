/*
 * Hosts the course home screen: a scrollable tab strip over a ViewPager with one page per course
 * tag. onCreate sets the layout and status bar color and binds the views. initData then requests
 * the tags, filters them with CourseTagBiz and passes them to setupTabLayout, which builds the
 * pager adapter and links the tabs to it. A loading dialog shows during the request; on failure it
 * turns into an error whose button closes the activity.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

public class CourseHomePageActivity extends BaseActivityWithSkin {

    /**
     * Lets the anonymous subscriber and listeners reach the activity, since this inside them means
     * the inner object.
     */
    Activity mActivity = this;
    CourseHomePagerAdapter mAdapter;

    @BindView(R.id.tab_course)
    TabLayout mTabLayout;
    @BindView(R.id.vp_course)
    ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to AppUtil.onActivityLoadError instead of crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_home_page);
            applyThemeColorStatusBar();
            ButterKnife.bind(mActivity);

            initData();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(mActivity, e);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The status bar color follows the theme, so it is applied again on each skin change.
        applyThemeColorStatusBar();
    }

    private void initData(){
        addSubscription(LiveApi.getCourseTagsAsync()
                .compose(new ApiScheduler<List<CourseTag>>())
                .subscribe(new Subscriber<List<CourseTag>>() {
                    // Set in onStart, before the request emits, and used again by onCompleted and
                    // onError.
                    SweetAlertDialog dialog = null;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }
                    @Override
                    public void onCompleted() { dialog.dismiss();}

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Turns the loading dialog into an error with the friendly message. Its
                        // button dismisses the dialog and finishes the activity.
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        mActivity.finish();
                                    }
                                }, "退出", false);
                    }

                    @Override
                    public void onNext(List<CourseTag> tags) {
                        // If the filtered list is empty, setupTabLayout throws. RxJava's subscribe
                        // wrapper sends an exception from onNext to onError, so the user sees the
                        // error dialog.
                        setupTabLayout(CourseTagBiz.filterCourseTagForMenu(tags));
                    }
                }));
    }

    void setupTabLayout(List<? extends ICourseTag> tags) throws RuntimeException{

        // A null or empty tag list is an error, since the pager would have no page to show.
        if (tags == null || tags.size() == 0)
            throw new RuntimeException("无可用直播分类数据.");

        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new CourseHomePagerAdapter(getSupportFragmentManager());
        mAdapter.setDatas(tags);
        mViewPager.setAdapter(mAdapter);
        // Runs after the pager has its adapter because the tabs are built from the adapter's page
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v){
        finish();
    }

    @OnClick(R.id.navMore)
    void onNavMoreClick(View v){
        startActivity(CourseTagActivity.class);
    }

}
