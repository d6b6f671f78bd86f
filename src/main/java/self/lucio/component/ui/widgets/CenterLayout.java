/*
 * Measures its children as a FrameLayout does. When an aspect ratio above zero is set, it then
 * remeasures each child to exactly the largest box of that width-to-height ratio that fits inside
 * the padding, and centres it. The FrameLayout layout pass places each child from these measured
 * sizes and its CENTER gravity.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Centres its children and, once an aspect ratio (width / height) is set, sizes them to the
 * largest box of that ratio that fits.
 */
public class CenterLayout extends FrameLayout {

    private float aspectRatio;

    public CenterLayout(Context context) {
        super(context);
    }

    public CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float ratio) {
        if (ratio == aspectRatio) return;
        aspectRatio = ratio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero (the default) or below leaves the plain FrameLayout sizes.
        if (aspectRatio <= 0) return;
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        // Tries the full width first and uses the full height instead when that box is too tall.
        // With 1000 by 500 and ratio 1.5, the height would be 667, which is over 500, so the box
        // becomes 750 by 500.
        int cw = w, ch = Math.round(w / aspectRatio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * aspectRatio);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The gravity is set again on every measure, so any gravity given to a child is
            // replaced.
            lp.gravity = Gravity.CENTER;
            child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
    }
}
