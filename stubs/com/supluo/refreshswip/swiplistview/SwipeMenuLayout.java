// Stand-in for the swipe-menu ListView library (com.supluo.refreshswip.swiplistview): one row: the content view over its menu
// view; a horizontal drag slides the content left to uncover the menu, which stays open past half its width; a tap
// on a closed row clicks the list's item.
package com.supluo.refreshswip.swiplistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ListView;

public class SwipeMenuLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuView menuView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean open;
    private int menuViewType;

    /**
     * Both interpolators are ignored, so opening and closing happen at once. The library's layout
     * instead animates the menu open and shut through a scroller that uses these interpolators.
     */
    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new AbsListViewParams());
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.END));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams() {
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    View getContentView() {
        return contentView;
    }

    public void setPosition(int position) {
        menuView.setPosition(position);
    }

    public void setMenuViewType(int viewType) {
        menuViewType = viewType;
    }

    int getMenuViewType() {
        return menuViewType;
    }

    boolean isOpen() {
        return open;
    }

    void openMenu() {
        slide(-menuView.getWidth());
        setOpen(true);
    }

    void closeMenu() {
        slide(0);
        setOpen(false);
    }

    /** Moves the row by offset (0 closed, minus the menu's width open); the menu follows in from the right edge. */
    private void slide(float offset) {
        contentView.setTranslationX(offset);
        menuView.setTranslationX(menuView.getWidth() + offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        slide(contentView.getTranslationX());
    }

    private void setOpen(boolean value) {
        if (open != value) {
            open = value;
            SwipeMenuListView.openCount += value ? 1 : -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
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
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && menuView.getChildCount() > 0) {
                    dragging = true;
                    startOffset = contentView.getTranslationX();
                    downX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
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
                downX = ev.getX();
                startOffset = contentView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                slide(Math.max(-menuView.getWidth(), Math.min(0, startOffset + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-contentView.getTranslationX() > menuView.getWidth() / 2f) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // a tap on a closed row is the list's item click (the row took the touch for its swipe)
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && startOffset == 0 && Math.abs(ev.getX() - downX) <= touchSlop
                        && getParent() instanceof ListView) {
                    ListView list = (ListView) getParent();
                    int position = list.getPositionForView(this);
                    list.performItemClick(this, position, list.getItemIdAtPosition(position));
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
