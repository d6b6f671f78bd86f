// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): a vertical layout around
// a refreshable view, with a header row shown while pulling down at the top (refresh) and a footer row while
// pulling up at the bottom (load more), as the mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String PULL_DOWN = "下拉刷新";
    private static final String PULL_UP = "上拉加载更多";
    private static final String RELEASE = "松开刷新";
    private static final String REFRESHING = "正在加载...";

    private final T refreshableView;
    private final FrameLayout wrapper;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pullDirection;
    private int pulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = makeRow(context, PULL_DOWN);
        footerView = makeRow(context, PULL_UP);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, new FrameLayout.LayoutParams(-1, -1));
        addView(headerView, new LayoutParams(-1, -2));
        addView(wrapper, new LayoutParams(-1, 0, 1f));
        addView(footerView, new LayoutParams(-1, -2));
    }

    private static TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.DKGRAY);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        row.setText(text);
        row.setVisibility(GONE);
        return row;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The frame that holds the refreshable view (and an empty view, if one is set). */
    FrameLayout getRefreshableViewWrapper() {
        return wrapper;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Turns pulling off (DISABLED) or back on (pull from the top). */
    public void setPullToRefreshEnabled(boolean enabled) {
        if (!enabled) {
            mode = Mode.DISABLED;
        } else if (mode == Mode.DISABLED) {
            mode = Mode.PULL_FROM_START;
        }
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and starts a pull-down refresh. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean doScroll) {
        // doScroll is ignored and the header appears at once; in the library a true value scrolls
        // the header into view before the listener is called.
        if (!refreshing) {
            startRefresh(1);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pullDirection = 0;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
        headerView.setText(PULL_DOWN);
        footerView.setText(PULL_UP);
    }

    private void startRefresh(int direction) {
        refreshing = true;
        TextView row = direction > 0 ? headerView : footerView;
        row.setText(REFRESHING);
        row.setVisibility(VISIBLE);
        if (listener != null) {
            if (direction > 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.start() && !refreshableView.canScrollVertically(-1)) {
                        pullDirection = 1;
                    } else if (dy < 0 && mode.end() && !refreshableView.canScrollVertically(1)) {
                        pullDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        TextView row = pullDirection > 0 ? headerView : footerView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulled = (int) Math.abs(ev.getY() - downY) / 2;
                // The row appears at its full height as soon as the pull starts, rather than
                // sliding in with the finger as the library's header and footer do.
                row.setVisibility(VISIBLE);
                row.setText(pulled >= row.getHeight() && row.getHeight() > 0 ? RELEASE
                        : pullDirection > 0 ? PULL_DOWN : PULL_UP);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (row.getHeight() > 0 && pulled >= row.getHeight()) {
                    startRefresh(pullDirection);
                } else {
                    row.setVisibility(GONE);
                    pullDirection = 0;
                }
                pulled = 0;
                return true;
            default:
                return true;
        }
    }
}
