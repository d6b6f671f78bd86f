package easy.badge.impl;

import android.view.MotionEvent;

/** A view that shows a badge through a {@link BadgeViewHelper}. */
public interface BadgeView {

    /** The view's own touch handling, for touches the badge does not take. */
    boolean callSuperOnTouchEvent(MotionEvent event);

    void setPrimaryKey(Object primaryKey);

    Object getPrimaryKey();
}
