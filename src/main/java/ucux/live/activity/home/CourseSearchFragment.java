/*
 * Shows course search results in a grid, with a loading group while a keyword request runs and an
 * empty group only once a search has returned. doSearch starts the request, keeps its Subscription
 * in subs and cancels any earlier one. The subscriber's callbacks switch the loading and empty
 * groups and feed results into mAdapter. Tapping a cell opens that course's detail screen. The
 * root view is kept across view rebuilds, so the fields bound to it on the first onCreateView stay
 * valid afterwards.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.util.IntentUtl;

public class CourseSearchFragment extends Fragment {
    private View mRootView;
    @BindView(R.id.gv_course)
    GridView mGridView;
    @BindView(R.id.grp_empty)
    LinearLayout mGrpEmpty;
    @BindView(R.id.grp_loading)
    LinearLayout mGrpLoading;
    boolean hasSearched = false;

    Subscription subs;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled when the fragment is destroyed, so its callbacks no
        // longer touch this fragment's views.
        if (subs != null && !subs.isUnsubscribed())
            subs.unsubscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound only on the first call; later calls return the same root, grid and
        // adapter, so the shown results survive a view rebuild.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_list2, null);
            ButterKnife.bind(this, mRootView);
            initViews();
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is detached from its old container here, because a view that still has a
        // parent cannot be added to a new one when onCreateView returns it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
    }

    private void initViews() {
        mGrpLoading.setVisibility(View.GONE);
        mGrpEmpty.setVisibility(View.GONE);

        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.gv_course)
    void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // GridView has no header rows here, so the click position maps straight to the adapter
            // index.
            CourseDisplay cdi = (CourseDisplay) mAdapter.getItem(position);

            IntentUtl.startCourseDetailActivity(getActivity(), cdi.CourseID, cdi.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    public void doSearch(String text) {
        // Cancelling the previous request first keeps a slower earlier search from overwriting the
        // results of this one.
        if (subs != null && !subs.isUnsubscribed())
            subs.unsubscribe();
        subs = LiveApi.getCourseListByKeywordAsync(text)
                .compose(new ApiScheduler<List<CourseDisplay>>())
                .subscribe(new Subscriber<List<CourseDisplay>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Removing the empty view while loading stops the grid from showing the
                        // empty group just because the adapter has nothing yet.
                        mGrpEmpty.setVisibility(View.GONE);
                        mGridView.setEmptyView(null);
                        mGrpLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        mGrpLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGrpLoading.setVisibility(View.GONE);
                        mAdapter.clear();
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<CourseDisplay> list) {
                        changeDatas(list);
                        // The empty view is attached only after data arrives, so the empty group
                        // shows only when a search returned no items. On error the old results are
                        // cleared and the error message is shown.
                        mGridView.setEmptyView(mGrpEmpty);
                    }
                });
    }

    public void changeDatas(List<CourseDisplay> data) {
        mAdapter.replaceAll(data);
    }

    private CourseGridAdapter mAdapter;

}
