/*
 * Slides its own content with scrollX. The first child fills the row, the second is placed just
 * past the right edge, and scrolling right by up to the menu's width brings the menu into view. A
 * horizontal move past touchSlop takes the gesture from the children and the parent, and the row
 * then follows the finger. On release, the Scroller animates the row to fully open or fully
 * closed, whichever is nearer. A touch that never becomes a drag counts as a click on the row.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose second child, the menu, is revealed
 * right of it by swiping the row to the left.
 */
public class SwipeItemLayout extends FrameLayout {

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        View menu = menu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View menu = menu();
        if (menu != null) {
            // The menu picks its own width but gets exactly the row's measured height, which
            // menuWidth later reads.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (getChildCount() > 0)
            getChildAt(0).layout(0, 0, width, height);
        View menu = menu();
        if (menu != null)
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
    }

    public boolean isClosed() {
        // A running animation counts as not closed, even one heading back to 0.
        return getScrollX() == 0 && scroller.isFinished();
    }

    public void closeWithAnim() {
        smoothScrollTo(0);
    }

    public void openWithAnim() {
        smoothScrollTo(menuWidth());
    }

    private void smoothScrollTo(int x) {
        // Stops any running animation, and the new one starts from the current scrollX, taking 200
        // ms.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the animation ends, which ends the postInvalidate
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked, so a mostly vertical move is left to the
                // parent list.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Keeps the parent from intercepting the rest of this gesture once the row has
                    // claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which increases scrollX and reveals
                // the menu.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Clamped to [0, menuWidth]. With a 240px menu at scrollX 200, a 60px leftward
                    // move gives 260, which is held at 240.
                    int x = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With a 240px menu, releasing past 120px opens it; at 120px or less it
                    // closes.
                    if (getScrollX() > menuWidth() / 2)
                        openWithAnim();
                    else
                        closeWithAnim();
                    dragging = false;
                    return true;
                }
                // A cancelled touch that never dragged does nothing.
                if (ev.getAction() == MotionEvent.ACTION_UP)
                    performClick();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
