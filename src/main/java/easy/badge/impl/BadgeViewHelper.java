/*
 * Badge configuration and operations plus canvas drawing and touch handling, delegated to by host
 * views.
 */
package easy.badge.impl;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface BadgeViewHelper extends BadgeConfig,BadgeOperations {


    void drawBadge(Canvas canvas);

    boolean onTouchEvent(MotionEvent event);



}
