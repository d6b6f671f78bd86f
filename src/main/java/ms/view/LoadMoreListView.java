/*
 * A ListView with a LoadMoreLayout footer that starts loading when the last row is fully visible
 * and scrolling goes idle or flings. The list registers itself as the real scroll listener and
 * forwards every event to a listener the caller supplies. Callers report each load with
 * onLoadMoreCompleted or onLoadMoreError. After an error only a tap on the footer retries, and
 * after NO_MORE_DATA loading stops until the state is set again.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import ucux.lib.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private LoadMoreLayout mLoadMoreLayout;
    private boolean mScrollEnable=true;
    /**
     * The caller's listener, which receives every scroll event after the list's own handling.
     */
    private OnScrollListener mScrollListener;

    /**
     * Stores the listener instead of replacing the list's own registration, which initView made
     * through super.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化底部View
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_load_more_footer, null);
        mLoadMoreLayout = new LoadMoreLayout(view);
        addFooterView(mLoadMoreLayout.getView());
        // Calling the overridden method here would only store this list in mScrollListener and
        // never register it with AbsListView.
        super.setOnScrollListener(this);
    }

    /**
     * Turns off only the automatic trigger; a tap on the footer still loads.
     */
    public void setScrollEnable(boolean enable){
        mScrollEnable = enable;
    }

    public void onLoadMoreError(){
        mLoadMoreLayout.setState(LoadMoreLayout.State.LOADED_ERROR);
    }

    public boolean isError(){
        return (mLoadMoreLayout.getState() == LoadMoreLayout.State.LOADED_ERROR);
    }

    /**
     * true moves the footer to HAS_MORE_DATA and false to NO_MORE_DATA, which stops further
     * automatic loads.
     */
    public void onLoadMoreCompleted(boolean hasMoreData){
        setHasMoreData(hasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.e("onScrollStateChanged", "scrollState:"+scrollState);
        // No auto-load while disabled, after NO_MORE_DATA, after an error, or while a load runs.
        // An error needs a footer tap to retry.
        if(mScrollEnable && hasMoreData() && !isError() && mLoadMoreLayout.getState() != LoadMoreLayout.State.LOADING
                && (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
            if(isLastItemVisible()){
                mLoadMoreLayout.startLoading();
            }
        }
        // Forwarded whether or not a load was started.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.e("onScrollStateChanged", "firstVisibleItem:" + firstVisibleItem +" visibleItemCount:" + visibleItemCount
                +" totalItemCount" +totalItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 设置加载更多加载监听
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreLayout.setLoadMoreListener(listener);
    }

    private boolean hasMoreData() {
        return (mLoadMoreLayout.getState() != LoadMoreLayout.State.NO_MORE_DATA);
    }

    private void setHasMoreData(boolean yes) {
        mLoadMoreLayout.setState(yes ? LoadMoreLayout.State.HAS_MORE_DATA : LoadMoreLayout.State.NO_MORE_DATA);
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = getAdapter();
        // A missing or empty adapter counts as fully visible, so an empty list starts a load on
        // its first scroll-state change.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // With a footer added, getAdapter returns the wrapping adapter, so the count includes the
        // footer: 20 rows plus the footer give a last position of 20, and a last visible position
        // of 19 passes.
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = getLastVisiblePosition();
        // Tolerates the last visible position being one short of the last adapter position
        if (lastVisiblePosition >= lastItemPosition-1) {
            final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
            final int childCount = getChildCount();
            // Clamped so the lookup stays within the children that are actually attached.
            final int index = Math.min(childIndex, childCount - 1);
            final View lastVisibleChild = getChildAt(index);
            if (lastVisibleChild != null) {
                // Last row counts as visible only if its bottom edge does not extend past
                // the list's own height.
                return lastVisibleChild.getBottom() <= getHeight();
            }
        }
        return false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
