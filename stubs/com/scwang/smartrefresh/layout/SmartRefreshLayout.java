// Stand-in for the SmartRefreshLayout library, 1.x API (com.scwang.smartrefresh.layout): a layout around one
// content view with a header (pull down to refresh) and a footer (pull up, or scroll to the end, to load
// more), each made by the default creators or the classic text views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int WORKING = 2;
    private static final int DONE = 3;
    private static final int NO_MORE = 4;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;
    private View content;
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    /**
     * Only kept and never read here, while the library uses it to keep the footer shown under the
     * content once there is no more data.
     */
    private boolean enableFooterFollowWhenLoadFinished;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final Runnable startRefresh = new Runnable() {
        @Override
        public void run() {
            startRefresh();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (content != null && enableAutoLoadMore && canLoadMore() && !content.canScrollVertically(1)
                    && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = headerCreater != null ? headerCreater.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreater != null ? footerCreater.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(header.getView(), 0);
        addView(footer.getView());
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    /**
     * The first child that is not the created header or footer becomes the content. The library
     * takes a RefreshHeader or RefreshFooter child declared in the layout XML as the header or
     * footer. Here the header and footer are always created by the constructor, so such a child
     * would be taken as the content.
     */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header.getView() && child != footer.getView()) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        removeCallbacks(startRefresh);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        View c = content();
        int w = 0;
        int h = 0;
        if (c != null) {
            LayoutParams lp = c.getLayoutParams();
            c.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            w = c.getMeasuredWidth();
            h = c.getMeasuredHeight();
        }
        int width = resolveSize(w + padH, widthMeasureSpec);
        int height = resolveSize(h + padV, heightMeasureSpec);
        int edgeSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.getView().measure(edgeSpec, wrap);
        footer.getView().measure(edgeSpec, wrap);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int right = r - l - getPaddingRight();
        View c = content();
        int contentBottom = top + (c == null ? 0 : c.getMeasuredHeight());
        if (c != null) {
            c.layout(left, top, left + c.getMeasuredWidth(), contentBottom);
        }
        View h = header.getView();
        h.layout(left, top - h.getMeasuredHeight(), right, top);
        View f = footer.getView();
        f.layout(left, contentBottom, right, contentBottom + f.getMeasuredHeight());
    }

    /**
     * The header or footer jumps straight to the new offset here, while the library animates its
     * movement.
     */
    private void setOffset(int value) {
        if (offset != value) {
            offset = value;
            requestLayout();
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !loading && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (c != null && Math.abs(dy) > touchSlop && !refreshing && !loading) {
                    if (dy > 0 && enableRefresh && !c.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadMore && !c.canScrollVertically(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int pulled = (int) ((ev.getY() - downY) / 2);
                if (pulled > 0 && enableRefresh) {
                    setOffset(pulled);
                    header.onStateChanged(pulled >= header.getView().getMeasuredHeight() ? RELEASE : PULL);
                } else if (pulled < 0 && enableLoadMore) {
                    setOffset(pulled);
                    footer.onStateChanged(noMoreData ? NO_MORE
                            : -pulled >= footer.getView().getMeasuredHeight() ? RELEASE : PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= header.getView().getMeasuredHeight()) {
                        startRefresh();
                    } else if (offset < 0 && -offset >= footer.getView().getMeasuredHeight() && canLoadMore()) {
                        startLoadMore();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh() {
        if (refreshing || loading || !enableRefresh) {
            setOffset(0);
            return;
        }
        refreshing = true;
        header.onStateChanged(WORKING);
        setOffset(header.getView().getMeasuredHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        footer.onStateChanged(WORKING);
        setOffset(-footer.getView().getMeasuredHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || !enableRefresh) {
            return false;
        }
        removeCallbacks(startRefresh);
        postDelayed(startRefresh, Math.max(0, delayed));
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored and the header closes at once. In the library the header shows a
     * failed state when the flag is false, and it closes only after the header's finish delay.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        removeCallbacks(startRefresh);
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(DONE);
        }
        setOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * As with finishRefresh, the success flag is ignored here, while the library's footer shows a
     * failed state when it is false.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            footer.onStateChanged(noMoreData ? NO_MORE : DONE);
        }
        setOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        return finishLoadMore(success);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.onStateChanged(noMoreData ? NO_MORE : PULL);
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        return setNoMoreData(finished);
    }

    @Override
    public boolean isLoadmoreFinished() {
        return noMoreData;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        enableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns loading more on. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }
}
