/*
 * Shows one course's detail page. It reads the course and section ids from the launch URI's cid
 * and sid parameters, or the course id alone from a long extra. It then fetches the course detail
 * in the background behind a loading dialog. On success, setValue builds the tabs and creates a
 * CourseDetailManager, which swaps fragment content by tab tag. Most interface methods delegate to
 * that manager, so they depend on the fetch having succeeded. Tapping the play region asks the
 * manager whether the current section can play, then opens a player screen or shows a toast.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import kotlin.Pair;

import pritaria.collections.CollectionsKm;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.biz.CourseBiz;

public class CourseDetailActivity extends BaseActivityWithSkin implements ICourseDetailActivityListener {

    /**
     * Comes from the cid query parameter, or from the "extra_data" extra with a default of 0 when
     * there is no URI.
     */
    long courseId;

    /**
     * Set only from the sid query parameter, so it stays 0 when the activity is started without a
     * URI.
     */
    long sectionId;

    @BindView(R.id.grp_course_play)
    FrameLayout grpPlayRoot;
    @BindView(R.id.tab_menu)
    TabLayout mTabMenu;

    /**
     * Lets anonymous listeners and subscribers reach the activity, since inside them "this" means
     * the inner object.
     */
    Activity mActivity = this;

    /**
     * Created only in setValue after a successful fetch, so every delegating method below needs
     * the data to have loaded first.
     */
    CourseDetailManager mManager;

    /**
     * Packs both ids into a route URI, which onCreate parses back from getIntent().getData().
     */
    public static Intent getNewIntent(long courseId, long sectionId) {
        Uri uri = UriBiz.getCourseDetailUri(courseId, sectionId);
        return UxRouter.toUxIntent(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup exception goes to AppUtil.onActivityLoadError, including the
        // NumberFormatException from a missing or non-numeric cid or sid.
        try {
            super.onCreate(savedInstanceState);
            //保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setContentView(R.layout.activity_course_detail);
            ButterKnife.bind(this);


            Uri uri = getIntent().getData();
            if (uri != null) {
                // Both parameters must be present and numeric, because Long.parseLong rejects
                // null.
                courseId = Long.parseLong(uri.getQueryParameter("cid"));
                sectionId = Long.parseLong(uri.getQueryParameter("sid"));
            } else {
                courseId = getIntent().getLongExtra("extra_data", 0);
            }

            initViews();

            // Paired with the unregister call in onDestroy.
            EventCenter.registerEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(mActivity, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A failure here is only logged, so destruction still completes.
            EventCenter.unregisterEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        initValues();
    }

    private void initValues() {
        // Uses the ids parsed in onCreate, because the manager does not exist yet.
        addSubscription(LiveApi.getCourseDetailAsync(courseId, sectionId)
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<CourseDetail>() {
                    // Set in onStart, which runs before onNext or onError, so both callbacks can
                    // turn this same dialog into a result.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取数据失败:" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(CourseDetail courseDetail) {
                        // With no detail or no Course, the dialog becomes an error whose button
                        // closes it and finishes the activity, and the return skips setValue.
                        if (courseDetail == null || courseDetail.Course == null) {
                            AppUtil.toError(dialog, "未获取到该课程内容", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    mActivity.finish();
                                }
                            }, "退出", false);
                            return;
                        } else {
                            dialog.dismiss();
                        }
                        setValue(courseDetail);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void refreshDataAsync() {
        // Reads the ids from the manager, so it only works once setValue has created it.
        addSubscription(LiveApi.getCourseDetailAsync(mManager.getCourseId(), mManager.getCurrentSectionId())
                .compose(new ApiScheduler<>())
                .subscribe(new Action1<CourseDetail>() {
                    @Override
                    public void call(CourseDetail courseDetail) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * A count of 3 gives the tab text "答疑(3)".
     */
    private String genCommentTabText(int CommentCnt) {
        return String.format("答疑(%d)", CommentCnt);
    }

    private void setValue(CourseDetail detail) {
        // Tags 0, 1 and 2 are content positions for switchContent, not tab indexes. A live course
        // has no catalog tab, so its comment tab sits at index 1 but still carries tag 2.
        String titleCommentTab = genCommentTabText(detail.Course.CommentCnt);

        TabLayout.Tab tabIntro = mTabMenu.newTab().setText("课程介绍").setTag(0);
        // The listener is attached only after all tabs are added, so this initial selection does
        // not reach onTabMenuSelected before mManager exists, and switchContent(0) below shows the
        // intro instead.
        mTabMenu.addTab(tabIntro, true);
        if (!CourseBiz.isLiveCourse(detail.Course)) {
            TabLayout.Tab tabCatalog = mTabMenu.newTab().setText("目录").setTag(1);
            mTabMenu.addTab(tabCatalog);
        }
        TabLayout.Tab tabComment = mTabMenu.newTab().setText(titleCommentTab).setTag(2);
        mTabMenu.addTab(tabComment);
        mTabMenu.setOnTabSelectedListener(tabSelectedListener);

        mManager = new CourseDetailManager(getSupportFragmentManager(), detail);
        mManager.onCourseSectionSwitch(courseId, sectionId); // the section opened with, when the list holds it
        mManager.switchContent(0);
        // The manager's check either hands a CourseSectionPlay to playSection or passes a tips
        // string that is shown as a toast.
        grpPlayRoot.setOnClickListener(v -> onPlayCourseCheck(this::playSection, tips -> AppUtil.showToast(mActivity, tips)));
    }

    /** A live section opens the live player, a recorded one the video player; both fetch the play address by sid. */
    private void playSection(CourseSectionPlay play) {
        // The title is URI-encoded before it goes into the query, so spaces and reserved
        // characters survive. A live section with SectionID 7 routes to "/liveplay" with sid "7".
        String uri = UriBiz.genUriString("player", play.IsLive ? "/liveplay" : "/videoplay",
                new Pair<>("sid", String.valueOf(play.SectionID)), new Pair<>("title", Uri.encode(play.Title)));
        startActivity(UxRouter.toUxIntent(Uri.parse(uri)));
    }

    /**
     * Reselecting a tab also calls switchContent, so tapping the current tab shows its content
     * again.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            onTabMenuSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabMenuSelected(tab);
        }
    };

    @SuppressWarnings("ConstantConditions")
    void onTabMenuSelected(TabLayout.Tab tab) {
        try {
            // The tag is the Integer set in setValue; a bad or missing tag surfaces as an
            // exception that is caught and shown to the user.
            int pos = (int) tab.getTag();
            mManager.switchContent(pos);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Passing true shows the play region and false removes it from layout (GONE); the view is only
     * touched when its visibility actually changes.
     */
    public void setVideoRegionVisibility(boolean isAutoHide) {
        if (null != grpPlayRoot) {
            int now = grpPlayRoot.getVisibility();
            int visibility = isAutoHide ? View.VISIBLE : View.GONE;
            if (now != visibility) {
                grpPlayRoot.setVisibility(visibility);
            }
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the first CourseDetailCommentFragment found receives the result, null entries
            // are skipped, and other fragments are not notified.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (!CollectionsKm.isNullOrEmptyJava(fragmentList))
                for (Fragment f :
                        fragmentList) {
                    if (f == null)
                        continue;
                    if (f instanceof CourseDetailCommentFragment) {
                        f.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CourseDetail getCourseDetailData() {
        return mManager.getCourseDetailData();
    }

    @Override
    public long getCurrentSectionId() {
        return mManager.getCurrentSectionId();
    }

    @Override
    public long getCourseId() {
        return mManager.getCourseId();
    }

    @Override
    public Course getCourse() {
        return mManager.getCourse();
    }

    @Override
    public CourseSection getCurrentSection() {
        return mManager.getCurrentSection();
    }

    @Override
    public boolean onCourseSectionSwitch(long courseId, long sectionId) {
        return mManager.onCourseSectionSwitch(courseId, sectionId);
    }

    @Override
    public List<CourseSection> getCourseSectionList() {
        return mManager.getCourseSectionList();
    }

    @Override
    public void addOneCourseComment() {
        // The comment tab is the last tab, because setValue adds it after the optional catalog
        // tab.
        int commentIndex = mTabMenu.getTabCount() - 1;
        TabLayout.Tab tab = mTabMenu.getTabAt(commentIndex);
        if (tab != null) {
            // Updates the count inside the manager's shared detail data, so later
            // getCourseDetailData callers see the new value.
            mManager.mDetailData.Course.CommentCnt++;
            tab.setText(genCommentTabText(mManager.mDetailData.Course.CommentCnt));
        }
    }

    @Override
    public void removeCourseComment(int commentCnt) {
        int commentIndex = mTabMenu.getTabCount() - 1;
        TabLayout.Tab tab = mTabMenu.getTabAt(commentIndex);
        if (tab != null) {
            // Clamped at zero: a count of 2 minus 5 gives 0, not -3.
            mManager.mDetailData.Course.CommentCnt = Math.max(0, mManager.mDetailData.Course.CommentCnt - commentCnt);
            tab.setText(genCommentTabText(mManager.mDetailData.Course.CommentCnt));
        }
    }

    @Override
    public void onPlayCourseCheck(Action1<CourseSectionPlay> playAction1, Action1<String> playNotAction1) {
        // Passes this activity to the manager as the context for the check.
        mManager.onPlaySectionCheck(this, playAction1, playNotAction1);
    }

    /**
     * Receives events posted under the "COURSE_DETAIL_CHANGED" tag while the activity is
     * registered with EventCenter.
     */
    @org.simple.eventbus.Subscriber(tag = "COURSE_DETAIL_CHANGED")
    public void onCourseDetailChanged(int id) {
    }
}
