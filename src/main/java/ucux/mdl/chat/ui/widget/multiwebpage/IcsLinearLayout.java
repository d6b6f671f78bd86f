/*
 * Draws the dividers itself after the children, so each one covers the last pixels before a
 * visible child. The layout measures no extra room for them. setDividerDrawable records the
 * thickness and turns drawing on or off, and dispatchDraw then walks the children in order.
 */
package ucux.mdl.chat.ui.widget.multiwebpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws its divider drawable between visible children at a thickness of its
 * own: mDividerHeight across a vertical layout, mDividerWidth across a horizontal one. Setting a
 * divider takes its intrinsic size as the thickness.
 */
public class IcsLinearLayout extends LinearLayout {

    protected Drawable mDivider;
    protected int mDividerWidth;
    protected int mDividerHeight;

    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Setting the same drawable again returns early, skipping a needless relayout.
        if (divider == mDivider) return;
        mDivider = divider;
        if (divider != null) {
            mDividerWidth = divider.getIntrinsicWidth();
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerWidth = 0;
            mDividerHeight = 0;
        }
        // The view's own drawing stays off while no divider is set and comes back on once one is.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dividers paint over them.
        super.dispatchDraw(canvas);
        if (mDivider == null) return;
        boolean vertical = getOrientation() == VERTICAL;
        int count = getChildCount();
        // Holds the previous visible child. It stays null until one is seen, so no divider goes
        // before the first visible child, and children that are gone never produce one.
        View last = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (last != null) {
                if (vertical) {
                    // The strip ends at the child's top edge: a child at top 40 with
                    // mDividerHeight 2 gets rows 38 to 40, spanning the width inside the padding.
                    int top = child.getTop() - mDividerHeight;
                    mDivider.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), child.getTop());
                } else {
                    // Mirrors the vertical case, ending the strip at the child's left edge and
                    // spanning the height inside the padding.
                    int left = child.getLeft() - mDividerWidth;
                    mDivider.setBounds(left, getPaddingTop(), child.getLeft(), getHeight() - getPaddingBottom());
                }
                mDivider.draw(canvas);
            }
            last = child;
        }
    }
}
