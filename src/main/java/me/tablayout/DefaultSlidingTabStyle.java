/*
 * Draws the tab strip's selection indicator as a bar along the bottom edge of the StyleTabLayout,
 * between the left and right bounds supplied by SlidingTabStyle. It prefers a drawable resource
 * tinted with the indicator colour and falls back to a plain filled rectangle in that colour when
 * the resource cannot be loaded.
 */
package me.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ucux.lib.R;

class DefaultSlidingTabStyle extends SlidingTabStyle {

    private final Paint mPaint;
    /**
     * Tinted copy of the indicator drawable, built lazily in draw and rebuilt whenever the colour
     * changes; null means the resource could not be loaded.
     */
    private Drawable mTintIndicatorDrawable;

    public DefaultSlidingTabStyle(StyleTabLayout styleTabLayout) {
        super(styleTabLayout);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The bar sits flush with the bottom edge: with a height of 48 and an indicator height of 3,
     * top is 45 and bottom is 48.
     */
    private int getIndicatorTop() {
        return getStyleTabLayout().getHeight() - getIndicatorHeight();
    }

    private int getIndicatorBottom() {
        return getStyleTabLayout().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getStyleTabLayout() == null)
            return;
        // A failed load leaves this null, so loading is retried on each draw while the rectangle
        // fallback is used.
        if (mTintIndicatorDrawable == null) {
            mTintIndicatorDrawable = createTintIndicatorDrawable();
        }
        if (mTintIndicatorDrawable != null) {
            // Nothing is drawn while the left bound is negative or the span has zero or negative
            // width.
            if (getIndicatorLeft() >= 0 && getIndicatorRight() > getIndicatorLeft()) {
                mTintIndicatorDrawable.setBounds(getIndicatorLeft(), getIndicatorTop(), getIndicatorRight(), getIndicatorBottom());
                mTintIndicatorDrawable.draw(canvas);
            }
        } else {
            mPaint.setColor(getIndicatorColor());
            if (getIndicatorLeft() >= 0 && getIndicatorRight() > getIndicatorLeft()) {
                canvas.drawRect(getIndicatorLeft(), getIndicatorTop(), getIndicatorRight(), getIndicatorBottom(), mPaint);
            }
        }
    }

    @Override
    protected void setIndicatorColor(int indicatorColor) {
        super.setIndicatorColor(indicatorColor);
        // The cached drawable carries the old tint, so it is rebuilt for the new colour to show.
        updateTintIndicatorDrawable();
    }

    private void updateTintIndicatorDrawable() {
        mTintIndicatorDrawable = createTintIndicatorDrawable();
    }

    private Drawable createTintIndicatorDrawable() {
        @SuppressWarnings("ConstantConditions")
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.skin_home_sel, null);
        if (drawable != null) {
            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, getIndicatorColor());
        }
        return drawable;
    }
}
