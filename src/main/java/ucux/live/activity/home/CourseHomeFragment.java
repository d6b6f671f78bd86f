/*
 * Shows one course home tab: a grid of hot courses, a grid of recommended courses and an ad area.
 * onCreateView inflates and binds the layout once, sets up the ad manager on the ad container, and
 * calls initValues. initValues wires the grid click listeners and requests the home page data,
 * which setHomePageData spreads over both grids and the ad manager. The root view is cached, and
 * onDestroyView detaches it from its parent so the same view can be returned next time. Ad updates
 * run between onResume and onPause.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.ExpandedGridView;

import rx.Subscriber;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.live.util.IntentUtl;

public class CourseHomeFragment extends BaseFragment {

    /**
     * Created in onCreateView, so it is null until the view exists; the lifecycle methods below
     * check for that.
     */
    CourseHomeAdManager adManager;
    CourseGridAdapter mHotAdapter;
    CourseGridAdapter mRcmdAdapter;

    private CourseTag mCourseTag;
    private View mRootView;

    @BindView(R.id.grp_course_ad_root)
    FrameLayout mGrpAdRoot;
    @BindView(R.id.gv_hot_course)
    ExpandedGridView mGridHotCourse;
    @BindView(R.id.gv_rcmd_course)
    ExpandedGridView mGridRcmdCourse;

    /**
     * Stores the tag, converted by CourseTagBiz.toCourseTag, under "extra_data", the key onCreate
     * reads back.
     */
    public static CourseHomeFragment newInstance(ICourseTag tag){
        CourseHomeFragment f = new CourseHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", CourseTagBiz.toCourseTag(tag));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mCourseTag = (CourseTag) getArguments().getSerializable("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds, sets up ads and starts the data request. Later
        // calls after onDestroyView return the cached view, so none of that runs again.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_course_home, container, false);
            ButterKnife.bind(this, mRootView);
            adManager = new CourseHomeAdManager(getActivity());
            adManager.setup(mGrpAdRoot);
            initValues();
        }
        return mRootView;
    }

    private void initValues(){
        mGridHotCourse.setOnItemClickListener(hotGridListener);
        mGridRcmdCourse.setOnItemClickListener(rcmdGridListener);
        // A failed request leaves both grids and the ads empty and shows the error.
        addSubscription(LiveApi.getHomePageDataAsync()
                .compose(new ApiScheduler<HomePageData>())
                .subscribe(new Subscriber<HomePageData>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) { AppUtil.showExceptionMsg(getActivity(), e); }
                    @Override
                    public void onNext(HomePageData data) { setHomePageData(data); }
                }));
    }

    /**
     * Each response list is copied into a fresh list only when the CollectionsKm check passes, so
     * every adapter and the ad manager get a list object even when the field is null. The new
     * adapters replace the old fields, and the click listeners read those fields, so a click looks
     * up the latest data.
     */
    private void setHomePageData(HomePageData data){
        List<ICourseDisplay> hots = new ArrayList<>();
        if(!CollectionsKm.isNullOrEmptyJava(data.HotCourses))
            hots.addAll(data.HotCourses);
        mHotAdapter = new CourseGridAdapter(getActivity(),hots);
        mGridHotCourse.setAdapter(mHotAdapter);

        List<ICourseDisplay> rcmds = new ArrayList<>();
        if(!CollectionsKm.isNullOrEmptyJava(data.RecommendCourses))
            rcmds.addAll(data.RecommendCourses);
        mRcmdAdapter = new CourseGridAdapter(getActivity(),rcmds);
        mGridRcmdCourse.setAdapter(mRcmdAdapter);

        List<ICourseHomeAd> ads = new ArrayList<>();
        if(!CollectionsKm.isNullOrEmptyJava(data.ADs))
            ads.addAll(data.ADs);
        adManager.setDatas(ads);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the fragment is resumed; the null check covers a resume before
        // onCreateView has created the manager.
        if(adManager != null)
            adManager.startUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adManager != null)
            adManager.stopUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached root stays attached to the old container after its view is destroyed. A View
        // can have only one parent, so it is removed here so that onCreateView can hand it to a
        // new container.
        ViewGroup vg = (ViewGroup) mRootView.getParent();
        if(vg != null){
            vg.removeView(mRootView);
        }
    }

    /**
     * Looks up the tapped item in mHotAdapter by position and opens its course detail with
     * CourseID and DefaultSctID. The item is cast to CourseDisplay; a failed cast or any other
     * exception is printed and shown instead of crashing.
     */
    AdapterView.OnItemClickListener hotGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             try {
                 CourseDisplay cdis = (CourseDisplay)mHotAdapter.getItem(position);
                 IntentUtl.startCourseDetailActivity(getActivity(),
                         cdis.CourseID,cdis.DefaultSctID);
             } catch (Exception e){
                 e.printStackTrace();
                 AppUtil.showExceptionMsg(getActivity(),e);
             }
        }
    };

    /**
     * Same as hotGridListener but reads from mRcmdAdapter.
     */
    AdapterView.OnItemClickListener rcmdGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                CourseDisplay cdis = (CourseDisplay)mRcmdAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(),
                        cdis.CourseID,cdis.DefaultSctID);
            } catch (Exception e){
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(),e);
            }
        }
    };

    /**
     * Bound to the tv_more_hot_course view; opens the full hot course list screen.
     */
    @OnClick(R.id.tv_more_hot_course)
    void onMoreHotCourseClick(){
        startActivity(CourseMoreHotActivity.class);
    }

}
