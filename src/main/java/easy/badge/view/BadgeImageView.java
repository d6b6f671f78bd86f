/*
 * An image view that draws a badge over its picture. Every BadgeControl call is forwarded to one
 * BadgeViewHelper made in the constructor. The helper gets touches first and can hand them back
 * through callSuperOnTouchEvent. It paints the badge once the image has been drawn.
 */
package easy.badge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatImageView;

import easy.badge.Badge;
import easy.badge.impl.BadgeConfig;
import easy.badge.impl.BadgeControl;
import easy.badge.impl.BadgeViewHelper;
import easy.badge.impl.OnBadgeDragDismissListener;

/**
 *
 * 小红点 {@code android.widget.ImageView} 实现类
 * 当需要为{@code android.widget.ImageView}创建小红点时、用户可以直接将xml中的{@code android.widget.ImageView}改成本view
 */
public class BadgeImageView extends AppCompatImageView implements BadgeControl, easy.badge.impl.BadgeView {

    private Object primaryKey;

    private BadgeViewHelper badgeViewHelper;

    public BadgeImageView(Context context) {
        // The shorter constructors chain into the three-argument one, so the helper exists before
        // any touch or draw reaches it.
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeViewHelper = Badge.createViewHelper(this, context, attrs, 3, 1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super is not called here, so the image view's own click handling runs only when the
        // helper calls back into callSuperOnTouchEvent.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn after super.onDraw so that it lies on top of the image.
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
        // The helper is itself the config, so settings made through it change this view's badge
        // directly.
        return badgeViewHelper;
    }

}
