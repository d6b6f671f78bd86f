/*
 * Generic paged pull-to-refresh list. Subclasses supply the content view, the refresh widget, its
 * adapter and the two page requests. The first-load flag is carried in the fragment arguments and
 * read back in onCreate. A pull-down requests page 1 and replaces the adapter contents, and a
 * pull-up requests the stored next page and appends. onRequestResult closes the refresh indicator,
 * advances the page counter and limits the widget to pull-from-start on the last page. The root
 * view is created once and reused, and onDestroyView detaches it from its parent.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.TimeUnit;

import ms.view.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseFragment;
import ucux.pb.PageViewModel;

public abstract class BasePageViewModelFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    static final String EXTRA_FIRST_LOAD = "extra_first_load";
    private boolean isFirstLoad = true;
    private int currentPageIndex = 1;

    protected View mRootView;

    /**
     * Stores the flag in the arguments rather than only in a field, so onCreate can restore it;
     * onCreate falls back to true when the key is absent.
     */
    public BasePageViewModelFragment(boolean isFirstLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FIRST_LOAD, isFirstLoad);
        setArguments(bundle);
    }

    public BasePageViewModelFragment() {
        this(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.isFirstLoad = getArguments().getBoolean(EXTRA_FIRST_LOAD, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createContentView(inflater, container, savedInstanceState);
            // getRefreshView must already return the widget inside the newly created content view,
            // because the listener is attached right after createContentView.
            getRefreshView().setOnRefreshListener(this);
        }
        return mRootView;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        //onDestroyView里面将mRootView从parent中删除，防止重复add异常（加了第二次后，会显示在第一次加在的那个位置上）
        super.onDestroyView();
        // Detaches the cached root so it can be added to the next container; a view that still has
        // a parent cannot be added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstLoad) {
            // After 500 ms on the main thread, puts the widget into its refreshing state, so the
            // first page loads without a pull gesture.
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            getRefreshView().setRefreshing(true);
                            return null;
                        }
                    }).subscribe();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from page 1, and the result replaces the adapter contents.
        currentPageIndex = 1;
        doDownToFresh(refreshView, createDownFreshRequest(currentPageIndex));
    }

    protected void doDownToFresh(final PullToRefreshBase refreshBase, Observable<PageViewModel<T>> observable) {
        addSubscription(observable.compose(new ApiScheduler<PageViewModel<T>>())
                .subscribe(new Subscriber<PageViewModel<T>>() {
                    // Completion only clears the first-load flag; the indicator is closed by
                    // onRequestResult on success or by onError on failure.
                    @Override
                    public void onCompleted() {
                        isFirstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isFirstLoad = false;
                        e.printStackTrace();
                        getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<T> pageViewModel) {
                        onRequestResult(pageViewModel, true);
                    }
                }));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        doUpToFresh(refreshView, createUpFreshRequest(currentPageIndex));
    }

    protected void doUpToFresh(final PullToRefreshBase refreshBase, Observable<PageViewModel<T>> observable) {
        addSubscription(observable.compose(new ApiScheduler<PageViewModel<T>>())
                .subscribe(new Subscriber<PageViewModel<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<T> pageViewModel) {
                        onRequestResult(pageViewModel, false);
                    }
                }));
    }

    private void onRequestResult(PageViewModel<T> pageViewModel, boolean isDownRefresh) {
        // Example: with pageIndex 1 of 3, the next index becomes 2 and both directions stay on;
        // with pageIndex 3 of 3, only pull-from-start remains.
        getRefreshView().onRefreshComplete();
        currentPageIndex = pageViewModel.getPageIndex() + 1;
        if (pageViewModel.getPageIndex() < pageViewModel.getPages()) {
            getRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            getRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (isDownRefresh) {
            getRefreshViewAdapter().replaceAll(pageViewModel.getViewModelList());
        } else {
            getRefreshViewAdapter().addAll(pageViewModel.getViewModelList());
        }
    }

    /**
     * Must return the widget found in the view from createContentView; it is called from
     * onCreateView, onResume and on every result or error.
     */
    protected abstract PullToRefreshAdapterViewBase getRefreshView();

    /**
     * The adapter whose contents a pull-down replaces and a pull-up extends.
     */
    protected abstract QuickAdapter<T> getRefreshViewAdapter();

    /**
     * 创建下拉刷新的请求
     *
     * @param pageIndex
     * @return
     */
    protected abstract Observable<PageViewModel<T>> createDownFreshRequest(final int pageIndex);

    /**
     * 创建上拉加载更多的请求
     *
     * @param currentPageIndex
     * @return
     */
    protected abstract Observable<PageViewModel<T>> createUpFreshRequest(final int currentPageIndex);
}
