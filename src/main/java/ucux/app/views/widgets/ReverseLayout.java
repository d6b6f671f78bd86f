/*
 * Lays out the children made by setAdapter in numColumns equal-width cells, filling the bottom row
 * left to right first, then each row above it. onMeasure gives each child exactly the cell width
 * and lets it choose its height; the tallest child sets the height of every row. A click on a
 * child goes to the item listener with that child's adapter position.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells filled from the bottom row up, so that the first items sit next to the
 * bar it pops up from.
 */
public class ReverseLayout extends ViewGroup {

    public interface Adapter {
        int getCount();

        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private int numColumns = 4;
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;

    public ReverseLayout(Context context) {
        super(context);
    }

    public ReverseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 become 1, keeping the divisions in rowCount, onMeasure and onLayout off
        // zero.
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Children are rebuilt from scratch. The adapter is read only here, so changes to its data
        // appear only after setAdapter is called again.
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i);
            // Captured per child so each click listener reports its own index. The listener field
            // is read at click time, so it can be set before or after the adapter.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position);
                }
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int rowCount() {
        // Ceiling division: 9 children in 4 columns give (9 + 3) / 4 = 3 rows.
        return (getChildCount() + numColumns - 1) / numColumns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit from the parent, the screen width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = getResources().getDisplayMetrics().widthPixels;
        // Integer division: 1000px over 3 columns gives 333px per cell, and the 1px left over
        // stays empty at the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / numColumns;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY);
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = rowHeight * rowCount() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0)
            return;
        // Recomputed from the final bounds, which can differ from the width used in onMeasure.
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / numColumns;
        int rowHeight = 0;
        for (int i = 0; i < count; i++)
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
        // Row 0 ends at the bottom edge inside the padding, and each higher row ends rowHeight
        // above it. With 4 columns, child 5 goes to row 1, column 1, the second cell of the second
        // row from the bottom.
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            int row = i / numColumns;
            int col = i % numColumns;
            int left = getPaddingLeft() + col * cellWidth;
            int rowBottom = bottom - row * rowHeight;
            getChildAt(i).layout(left, rowBottom - rowHeight, left + cellWidth, rowBottom);
        }
    }
}
