/*
 * Shows a paged grid of courses with pull-down refresh and pull-up load-more, and subclasses
 * supply only the two request observables. A pull-down resets the page counter to 1 and its result
 * replaces the grid contents, while a pull-up asks for the stored next page and appends to them.
 * Both paths end in onRequestResult, which keeps currentPageIndex one past the page just received
 * and narrows the grid to pull-from-start only once the last page arrives. The root view is
 * inflated once and reused when the view is recreated, so onDestroyView detaches it from its old
 * parent.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.bean.CourseDisplay;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

/**
 * 课程page的列表基类
 */

public abstract class BaseCoursePageListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    @BindView(R2.id.gv_course)
    PullToRefreshGridView mGridView;
    @BindView(R2.id.v_empty)
    ImageView ivEmtpy;

    /**
     * True until the first pull-down request completes or fails, and the constructor sets it true;
     * while it stays true, every onResume schedules another automatic refresh.
     */
    protected boolean isFirstLoad = false;
    /**
     * One-based index of the next page to request; a pull-down resets it to 1 and onRequestResult
     * sets it to the received page plus one.
     */
    private int currentPageIndex = 1;

    private View mRootView;
    private CourseGridAdapter mAdapter;

    public BaseCoursePageListFragment() {
        isFirstLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates, binds and initialises only once; later calls return the same view, so the
        // adapter, its items and the listeners from initViews survive view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_list, null);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        //onDestroyView里面将mRootView从parent中删除，防止重复add异常（加了第二次后，会显示在第一次加在的那个位置上）
        super.onDestroyView();
        // Detaches the cached root so the next onCreateView can hand it to a new container,
        // because a view that still has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstLoad) {
            // Waits 500 ms on the main thread, then puts the grid into its refreshing state as if
            // the user had pulled down, so the first page loads without a gesture.
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            mGridView.setRefreshing(true);
                            return null;
                        }
                    }).subscribe();
        }
    }

    private void initViews() {
        mGridView.setOnItemClickListener(this);
        // Both directions start enabled; onRequestResult switches to pull-from-start only when the
        // received page is the last one.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(this);
        ImageLoader.setPauseOnScrollListener(mGridView.getRefreshableView());
        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts from page 1, and its result replaces the adapter contents
        // rather than appending to them.
        currentPageIndex = 1;
        doDownToFresh(refreshView, createDownFreshRequest(currentPageIndex));
    }

    protected void doDownToFresh(final PullToRefreshBase refreshBase, Observable<PageViewModel<CourseDisplay>> observable) {
        // The empty image is hidden when the request starts, and the refresh indicator closes on
        // both completion and error; on error the current items stay in place.
        addSubscription(observable.compose(new ApiScheduler<PageViewModel<CourseDisplay>>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ivEmtpy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                        isFirstLoad = false;
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isFirstLoad = false;
                        e.printStackTrace();
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> pageViewModel) {
                        onRequestResult(pageViewModel, true);
                    }
                }));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Passes the stored next-page index; for example, once page 2 has arrived, this requests
        // page 3.
        doUpToFresh(refreshView, createUpFreshRequest(currentPageIndex));
    }

    protected void doUpToFresh(final PullToRefreshBase refreshBase, Observable<PageViewModel<CourseDisplay>> observable) {
        addSubscription(observable.compose(new ApiScheduler<PageViewModel<CourseDisplay>>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onCompleted() {
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> pageViewModel) {
                        onRequestResult(pageViewModel, false);
                    }
                }));
    }

    private void onRequestResult(PageViewModel<CourseDisplay> pageViewModel, boolean isDownRefresh) {
        // With pageIndex 2 of 5 pages, the next index becomes 3 and both pull directions stay on;
        // with pageIndex 5 of 5, only pull-from-start remains, so no further load-more is offered.
        currentPageIndex = pageViewModel.getPageIndex() + 1;
        if (pageViewModel.getPageIndex() < pageViewModel.getPages()) {
            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // A pull-down replaces all items and a pull-up appends them; afterwards the empty image
        // shows only when the adapter holds no items.
        if (isDownRefresh) {
            mAdapter.replaceAll(pageViewModel.getViewModelList());
        } else {
            mAdapter.addAll(pageViewModel.getViewModelList());
        }

        if (mAdapter.getCount() == 0) {
            ivEmtpy.setVisibility(View.VISIBLE);
        } else {
            ivEmtpy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any exception from reading the item or starting the detail screen is printed and
            // shown to the user instead of being propagated out of the click.
            CourseDisplay courseDisplay = mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(),courseDisplay.CourseID,courseDisplay.DefaultSctID);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * 创建下拉刷新的请求
     *
     * @param pageIndex
     * @return
     */
    protected abstract Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(final int pageIndex);

    /**
     * 创建上拉加载更多的请求
     *
     * @param currentPageIndex
     * @return
     */
    protected abstract Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(final int currentPageIndex);
}
