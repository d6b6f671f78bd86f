/*
 * Places every item in one pass of onLayoutChildren, marking cells in an occupancy grid that grows
 * row by row, and records the resulting content height. scrollOffset and contentHeight are shared
 * with scrollVerticallyBy and canScrollVertically: layout subtracts the offset from each top, and
 * scrolling moves the children by the clamped delta. A relayout keeps the offset but clamps it to
 * the new content height.
 */
package ucux.app.dns.editor

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Lays the puzzle's images out on a grid of [columns] equal columns whose cells are [cellAspectRatio] times as tall
 * as they are wide. Each item covers the columns and rows that [spanLookup] gives it and goes to the first free
 * cell in reading order. With [isFullExpand] the list never scrolls itself (its parent does); otherwise it scrolls
 * vertically when the grid is taller than the view.
 */
class SpannedGridLayoutManager(
        private val spanLookup: GridSpanLookup,
        private val columns: Int,
        private val cellAspectRatio: Float,
        private val isFullExpand: Boolean
) : RecyclerView.LayoutManager() {

    interface GridSpanLookup {
        fun getSpanInfo(position: Int): SpanInfo
    }

    class SpanInfo(val columnSpan: Int, val rowSpan: Int)

    /**
     * Pixels scrolled from the top, kept between 0 and contentHeight - height.
     */
    private var scrollOffset = 0
    /**
     * Height of all used rows plus vertical padding, set by the last layout.
     */
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // All items are laid out each pass, not only the visible ones.
        detachAndScrapAttachedViews(recycler)
        // E.g. 300 px wide with no padding and 3 columns gives 100 px cells; an aspect ratio of
        // 1.5 makes them 150 px tall.
        val cellWidth = (width - paddingLeft - paddingRight) / columns.toFloat()
        val cellHeight = cellWidth * cellAspectRatio
        val taken = ArrayList<BooleanArray>()
        var usedRows = 0
        for (position in 0 until state.itemCount) {
            val span = spanLookup.getSpanInfo(position)
            // Column span is clamped into 1..columns (0 becomes 1, 5 of 3 columns becomes 3); row
            // span only has a lower bound of 1.
            val colSpan = min(max(span.columnSpan, 1), columns)
            val rowSpan = max(span.rowSpan, 1)
            var row = 0
            var col = -1
            // Scans rows downward for the leftmost start column where the whole span is free; it
            // ends because rows past the grid are always free.
            while (col < 0) {
                col = (0..columns - colSpan).firstOrNull { isFree(taken, row, it, colSpan, rowSpan) } ?: -1
                if (col < 0) row++
            }
            for (r in row until row + rowSpan) {
                // Grows the grid with empty rows before marking the cells the item takes.
                while (taken.size <= r) taken.add(BooleanArray(columns))
                for (c in col until col + colSpan) taken[r][c] = true
            }
            usedRows = max(usedRows, row + rowSpan)

            val view = recycler.getViewForPosition(position)
            addView(view)
            // Edges are rounded from cumulative positions, so neighbouring cells share an edge:
            // with 33.33 px cells, column 1 spans 33 to 67 and column 2 starts at 67.
            val left = paddingLeft + (col * cellWidth).roundToInt()
            val top = paddingTop + (row * cellHeight).roundToInt() - scrollOffset
            val right = paddingLeft + ((col + colSpan) * cellWidth).roundToInt()
            val bottom = paddingTop + ((row + rowSpan) * cellHeight).roundToInt() - scrollOffset
            measureExactly(view, right - left, bottom - top)
            layoutDecoratedWithMargins(view, left, top, right, bottom)
        }
        contentHeight = (usedRows * cellHeight).roundToInt() + paddingTop + paddingBottom
        // E.g. content 500, view 400 and offset 200 clamp to 100, so children shift down by 100;
        // content shorter than the view clamps to 0.
        val clampedOffset = max(0, min(scrollOffset, contentHeight - height))
        offsetChildrenVertical(scrollOffset - clampedOffset)
        scrollOffset = clampedOffset
    }

    private fun isFree(taken: List<BooleanArray>, row: Int, col: Int, colSpan: Int, rowSpan: Int): Boolean {
        for (r in row until row + rowSpan) {
            // Rows past the grid's end hold nothing yet.
            if (r >= taken.size) return true
            for (c in col until col + colSpan) if (taken[r][c]) return false
        }
        return true
    }

    private fun measureExactly(view: View, width: Int, height: Int) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val insets = Rect()
        calculateItemDecorationsForChild(view, insets)
        // Margins and decoration insets are subtracted so the decorated bounds fill the cell
        // exactly; negative results measure as 0.
        val w = width - lp.leftMargin - lp.rightMargin - insets.left - insets.right
        val h = height - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom
        view.measure(View.MeasureSpec.makeMeasureSpec(max(w, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(max(h, 0), View.MeasureSpec.EXACTLY))
    }

    override fun canScrollVertically(): Boolean = !isFullExpand && contentHeight > height

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Consumes only what stays in range: offset 50, content 500, view 400 and dy 80 give 50;
        // dy -80 gives -50. The returned amount tells RecyclerView how much was scrolled.
        val delta = max(-scrollOffset, min(dy, contentHeight - height - scrollOffset))
        scrollOffset += delta
        offsetChildrenVertical(-delta)
        return delta
    }
}
