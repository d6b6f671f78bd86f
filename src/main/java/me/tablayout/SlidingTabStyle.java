package me.tablayout;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * How a {@link StyleTabLayout} draws its selection indicator under the selected tab.
 */
public abstract class SlidingTabStyle {

    /** The skin's default style: a tinted indicator image. */
    public static final int STYLE_DEFAULT = 0;
    /** A plain bar the width of the tab. */
    public static final int STYLE_LINE = 1;

    private final StyleTabLayout styleTabLayout;
    private int indicatorColor = Color.WHITE;
    private int indicatorHeight;

    public SlidingTabStyle(StyleTabLayout styleTabLayout) {
        this.styleTabLayout = styleTabLayout;
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                styleTabLayout.getResources().getDisplayMetrics());
    }

    /** The style numbered [style] (the skin's integer skin_index_tab_style) for [layout]. */
    public static SlidingTabStyle createTabStyle(StyleTabLayout layout, int style) {
        if (style == STYLE_LINE) return new LineStyle(layout);
        return new DefaultSlidingTabStyle(layout);
    }

    public StyleTabLayout getStyleTabLayout() {
        return styleTabLayout;
    }

    protected Resources getResources() {
        return styleTabLayout.getResources();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        styleTabLayout.invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    protected void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        styleTabLayout.invalidate();
    }

    /** The left edge of the selected tab, or -1 when none is selected. */
    public int getIndicatorLeft() {
        View v = styleTabLayout.getSelectedTabView();
        return v == null ? -1 : v.getLeft();
    }

    public int getIndicatorRight() {
        View v = styleTabLayout.getSelectedTabView();
        return v == null ? -1 : v.getRight();
    }

    /** Takes the indicator colour from the layout and redraws. */
    public void updateView() {
        setIndicatorColor(styleTabLayout.getIndicatorColor());
    }

    public abstract void draw(Canvas canvas);

    private static final class LineStyle extends SlidingTabStyle {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineStyle(StyleTabLayout layout) {
            super(layout);
        }

        @Override
        public void draw(Canvas canvas) {
            if (getIndicatorLeft() < 0 || getIndicatorRight() <= getIndicatorLeft()) return;
            paint.setColor(getIndicatorColor());
            int h = getStyleTabLayout().getHeight();
            canvas.drawRect(getIndicatorLeft(), h - getIndicatorHeight(), getIndicatorRight(), h, paint);
        }
    }
}
