// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe): a layout whose last child (the surface)
// slides left with a horizontal drag to uncover the other children (the bottom views) laid out at its right
// edge; it settles open or closed on release and tells its listeners.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has a single drag edge and layout, with no setDragEdge or show modes as in the
 * library.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * This stub has four callbacks; the library's listener also has onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        layoutListeners.add(listener);
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottomView = getChildAt(i);
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width,
                    bottomView.getTop() + bottomView.getMeasuredHeight());
        }
        View s = surface();
        if (s != null) {
            s.setTranslationX(open ? -dragDistance() : 0);
        }
        for (OnLayout listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this);
        }
    }

    public void open() {
        open(true, true);
    }

    /**
     * smooth is ignored and the surface jumps open at once, while the library animates the slide
     * when smooth is true.
     */
    public void open(boolean smooth, boolean notify) {
        View s = surface();
        if (s == null) {
            return;
        }
        if (notify && !open) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onStartOpen(this);
            }
        }
        s.setTranslationX(-dragDistance());
        boolean wasOpen = open;
        open = true;
        if (notify && !wasOpen) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    /**
     * As in open, smooth is ignored, so the surface jumps straight to closed with no animation.
     */
    public void close(boolean smooth, boolean notify) {
        View s = surface();
        if (s == null) {
            return;
        }
        if (notify && open) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onStartClose(this);
            }
        }
        s.setTranslationX(0);
        boolean wasOpen = open;
        open = false;
        if (notify && wasOpen) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && dragDistance() > 0) {
                    dragging = true;
                    View s = surface();
                    startOffset = s == null ? 0 : s.getTranslationX();
                    downX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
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
        View s = surface();
        if (s == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = s.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(-dragDistance(), Math.min(0, startOffset + ev.getX() - downX));
                s.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-s.getTranslationX() > dragDistance() / 2f) {
                    open(true, true);
                } else {
                    close(true, true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
