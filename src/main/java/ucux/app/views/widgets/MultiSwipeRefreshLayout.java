package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout whose content is not its direct child: it asks the given children (or
 * a listener) whether the content can still scroll up before it starts a refresh.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    private View[] swipeableChildren;
    private OnChildScrollUpListener onChildScrollUpListener;
    private boolean manualSwipeEnabled = true;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++)
            views[i] = findViewById(ids[i]);
        swipeableChildren = views;
    }

    public void setSwipeableChildren(View... views) {
        swipeableChildren = views;
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        onChildScrollUpListener = listener;
    }

    /** Lets a pull start a refresh again (the default). */
    public void enableManualSwipe() {
        manualSwipeEnabled = true;
    }

    /** Keeps the current drag from starting a refresh, e.g. while a row scrolls sideways. */
    public void disableManualSwipe() {
        manualSwipeEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return manualSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        if (onChildScrollUpListener != null)
            return onChildScrollUpListener.canChildScrollUp();
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            // The visible child decides; a hidden one (e.g. the empty view) does not block.
            for (View view : swipeableChildren) {
                if (view != null && view.isShown() && !view.canScrollVertically(-1))
                    return false;
            }
            return true;
        }
        return super.canChildScrollUp();
    }
}
