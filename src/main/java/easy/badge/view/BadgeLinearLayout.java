/*
 * A LinearLayout that draws a badge over its children, passing badge display, the drag-dismiss
 * listener and touch events to a helper built from its context and XML attributes. Badge drawing
 * happens after the children in dispatchDraw, and getBadgeConfigHelper exposes the same helper for
 * configuration.
 */
package easy.badge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import easy.badge.Badge;
import easy.badge.impl.BadgeConfig;
import easy.badge.impl.BadgeControl;
import easy.badge.impl.BadgeViewHelper;
import easy.badge.impl.OnBadgeDragDismissListener;

public class BadgeLinearLayout extends LinearLayout implements BadgeControl, easy.badge.impl.BadgeView {



    /**
     * Opaque key stored for callers; the badge logic here does not use it.
     */
    private Object primaryKey;

    private BadgeViewHelper badgeViewHelper;

    public BadgeLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Calls the two-argument LinearLayout constructor directly, so no default style attribute is
     * passed; the one-argument form reaches here with null attributes.
     */
    public BadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeViewHelper = Badge.createViewHelper(this, context, attrs, 3, 1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns only the helper's result; LinearLayout's own touch handling is reachable through
        // callSuperOnTouchEvent.
        return badgeViewHelper.onTouchEvent(event);
    }

    @Override
    public boolean callSuperOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setPrimaryKey(Object primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public Object getPrimaryKey() {
        return primaryKey;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after super.dispatchDraw so the badge covers the children.
        badgeViewHelper.drawBadge(canvas);
    }


    @Override
    public void showCirclePointBadge() {
        badgeViewHelper.showCirclePointBadge();
    }

    @Override
    public void showTextBadge(String content) {
        badgeViewHelper.showTextBadge(content);
    }

    @Override
    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    @Override
    public boolean isBadgeShow() {
        return badgeViewHelper.isBadgeShow();
    }

    @Override
    public void setOnDragDismissListener(OnBadgeDragDismissListener listener) {
        badgeViewHelper.setOnDragDismissListener(listener);
    }

    @Override
    public void showDrawableBadge(Bitmap drawable) {
        badgeViewHelper.showDrawableBadge(drawable);
    }

    @Override
    public BadgeConfig getBadgeConfigHelper() {
        return badgeViewHelper;
    }

}
