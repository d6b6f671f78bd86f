/*
 * Draws a vertical list as framed blocks of rows. getItemOffsets reserves space around each row,
 * and onDraw paints the same bands into that space. Both ask the BlockAttrChecker about the
 * adapter position and read the sizes, colors and switches from the Builder, so the two methods
 * must be changed together or the drawing stops matching the gaps. A top edge gets a group divider
 * above the block edge. A bottom edge gets its block edge, plus a group divider when it is the
 * last item. Every other row gets an inner divider with side margins.
 */
package andme.core.widget.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a vertical list as bordered blocks: a block starts at a top edge and ends at a bottom
 * edge (both asked of the [BlockAttrChecker]); items inside a block are split by dividers with
 * side margins, and blocks are split by group dividers.
 */
open class ItemDecorationLinearBlock protected constructor(private val b: Builder) : RecyclerView.ItemDecoration() {

    /**
     * Answers by adapter position. Only isBlockDivider has a default, so implementers supply the
     * top, bottom and last-item checks.
     */
    interface BlockAttrChecker {
        fun isTopEdge(position: Int): Boolean
        fun isBottomEdge(position: Int): Boolean
        /**
         * By default every row that does not close a block gets an inner divider. In the
         * decoration this case is only asked about after isBottomEdge was false, so the default
         * then always answers true.
         */
        fun isBlockDivider(position: Int): Boolean = !isBottomEdge(position)
        fun isLastItem(position: Int): Boolean
    }

    /**
     * One Paint is reused for every rectangle. fill sets its color just before each draw.
     */
    private val paint = Paint()

    /**
     * For example, with blockEdgeSize 1 and groupDividerSize 10, a top-edge row at position 3 gets
     * top 11. At position 0 with showFirstGroupDivider off it gets top 1. A bottom-edge last item
     * with showLastGroupDivider on gets bottom 11, and an inner row gets bottom blockDividerSize.
     */
    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val p = parent.getChildAdapterPosition(view)
        if (p == RecyclerView.NO_POSITION) return
        val c = b.checker
        var top = 0
        var bottom = 0
        if (c.isTopEdge(p)) {
            // The group divider sits above the block edge, so it is added first. Position 0 skips
            // it unless showFirstGroupDivider is set.
            if (p != 0 || b.showFirstGroupDivider) top += b.groupDividerSize
            top += b.blockEdgeSize
        }
        if (c.isBottomEdge(p)) {
            bottom += b.blockEdgeSize
            if (c.isLastItem(p) && b.showLastGroupDivider) bottom += b.groupDividerSize
        } else if (c.isBlockDivider(p)) {
            bottom += b.blockDividerSize
        }
        outRect.set(0, top, 0, bottom)
    }

    /**
     * Draws under the rows, inside the gaps reserved by getItemOffsets. Every band spans the full
     * width between the list's paddings, not the child's own bounds.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val c = b.checker
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val p = parent.getChildAdapterPosition(child)
            if (p == RecyclerView.NO_POSITION) continue
            var y = child.top.toFloat()
            if (c.isTopEdge(p)) {
                // The block edge fills the blockEdgeSize px directly above the child. The group
                // divider is stacked above that, mirroring how top was summed in getItemOffsets.
                y -= b.blockEdgeSize
                fill(canvas, b.blockEdgeColor, left, y, right, y + b.blockEdgeSize)
                if (p != 0 || b.showFirstGroupDivider) fill(canvas, b.groupDividerColor, left, y - b.groupDividerSize, right, y)
            }
            y = child.bottom.toFloat()
            if (c.isBottomEdge(p)) {
                fill(canvas, b.blockEdgeColor, left, y, right, y + b.blockEdgeSize)
                if (c.isLastItem(p) && b.showLastGroupDivider) {
                    val gy = y + b.blockEdgeSize
                    fill(canvas, b.groupDividerColor, left, gy, right, gy + b.groupDividerSize)
                }
            } else if (c.isBlockDivider(p)) {
                // The inner divider is split into three pieces. The left and right margin strips
                // use blockDividerMarginColor, and the middle uses blockDividerColor. With margins
                // 16 and 0, the middle runs from left + 16 to right.
                val bottom = y + b.blockDividerSize
                fill(canvas, b.blockDividerMarginColor, left, y, left + b.blockDividerLeftMargin, bottom)
                fill(canvas, b.blockDividerMarginColor, right - b.blockDividerRightMargin, y, right, bottom)
                fill(canvas, b.blockDividerColor, left + b.blockDividerLeftMargin, y, right - b.blockDividerRightMargin, bottom)
            }
        }
    }

    /**
     * Skips a color of 0 and any empty or inverted rectangle, such as a size of 0 or margins wider
     * than the list. An unset color therefore leaves the gap transparent.
     */
    private fun fill(canvas: Canvas, color: Int, l: Float, t: Float, r: Float, bt: Float) {
        if (color == 0 || bt <= t || r <= l) return
        paint.color = color
        canvas.drawRect(l, t, r, bt, paint)
    }

    /**
     * Each setter returns this Builder for chaining. Sizes are in px, and colors of 0 draw
     * nothing. Edges and inner dividers default to 1 px while the group divider defaults to 0 px,
     * so with the defaults only the first group divider switch matters once a size is set.
     */
    open class Builder(internal val checker: BlockAttrChecker) {
        internal var blockEdgeColor = 0
        internal var blockEdgeSize = 1
        internal var blockDividerColor = 0
        internal var blockDividerSize = 1
        internal var blockDividerLeftMargin = 0
        internal var blockDividerRightMargin = 0
        internal var blockDividerMarginColor = 0
        internal var groupDividerColor = 0
        internal var groupDividerSize = 0
        internal var showFirstGroupDivider = true
        internal var showLastGroupDivider = false

        fun setBlockEdgeColor(color: Int) = apply { blockEdgeColor = color }
        fun setBlockEdgeSize(size: Int) = apply { blockEdgeSize = size }
        fun setBlockDividerColor(color: Int) = apply { blockDividerColor = color }
        fun setBlockDividerSize(size: Int) = apply { blockDividerSize = size }
        fun setBlockDividerLeftMargin(margin: Int) = apply { blockDividerLeftMargin = margin }
        fun setBlockDividerRightMargin(margin: Int) = apply { blockDividerRightMargin = margin }
        fun setBlockDividerMarginColor(color: Int) = apply { blockDividerMarginColor = color }
        fun setGroupDividerColor(color: Int) = apply { groupDividerColor = color }
        fun setGroupDividerSize(size: Int) = apply { groupDividerSize = size }
        fun isShowFirstGroupDivider(show: Boolean) = apply { showFirstGroupDivider = show }
        fun isShowLastGroupDivider(show: Boolean) = apply { showLastGroupDivider = show }
        open fun build() = ItemDecorationLinearBlock(this)
    }
}
