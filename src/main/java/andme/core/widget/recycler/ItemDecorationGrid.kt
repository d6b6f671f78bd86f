/*
 * Grid spacing for a RecyclerView. getItemOffsets splits each gap between neighbouring cells so
 * all columns lose the same width, and onDraw fills those offsets around each visible child with
 * the divider colour. All settings are read from the Builder that built it.
 */
package andme.core.widget.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing of [spanCount] columns: [spaceSize] px between cells, and on the outer edges when
 * the include flags are set; a non-zero [dividerColor] fills the spaces (the edges only when the
 * draw flags are set).
 */
class ItemDecorationGrid private constructor(private val b: Builder) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = b.dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // A span count below one is treated as one, which keeps the divisions and the modulo
        // valid.
        val span = b.spanCount.coerceAtLeast(1)
        val count = parent.adapter?.itemCount ?: 0
        val column = position % span
        val space = b.spaceSize
        if (b.includeLREdge) {
            // With edges included, each cell takes space*(span+1)/span in total. For span 3 and
            // space 30, columns get left/right 30/10, 20/20 and 10/30, so every gap between cells
            // is 30.
            outRect.left = space - column * space / span
            outRect.right = (column + 1) * space / span
        } else {
            // Without edges the outer sides are zero. For span 3 and space 30, columns get 0/20,
            // 10/10 and 20/0, so the gaps stay 30 and each cell gives up 20.
            outRect.left = column * space / span
            outRect.right = space - (column + 1) * space / span
        }
        val row = position / span
        // Space goes below every row but the last. The top of row 0 and the bottom of the last row
        // get space only with the top-bottom include flag. An empty adapter counts as one row.
        val lastRow = (count - 1).coerceAtLeast(0) / span
        outRect.top = if (row == 0) (if (b.includeTBEdge) space else 0) else 0
        outRect.bottom = if (row < lastRow) space else (if (b.includeTBEdge) space else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (b.dividerColor == 0 || b.spaceSize <= 0) return
        val lm = parent.layoutManager ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val l = lm.getDecoratedLeft(child).toFloat()
            val t = lm.getDecoratedTop(child).toFloat()
            val r = lm.getDecoratedRight(child).toFloat()
            val bt = lm.getDecoratedBottom(child).toFloat()
            // A side is left unpainted only when its draw flag is off and the decorated bound
            // reaches the padded list edge. Left and right also need a non-zero offset on that
            // side.
            val edgeL = !b.drawLREdge && child.left - l > 0 && l <= parent.paddingLeft
            val edgeR = !b.drawLREdge && r - child.right > 0 && r >= parent.width - parent.paddingRight
            val edgeT = !b.drawTBEdge && t <= parent.paddingTop
            val edgeB = !b.drawTBEdge && bt >= parent.height - parent.paddingBottom
            if (!edgeL) c.drawRect(l, t, child.left.toFloat(), bt, paint)
            if (!edgeR) c.drawRect(child.right.toFloat(), t, r, bt, paint)
            if (!edgeT) c.drawRect(child.left.toFloat(), t, child.right.toFloat(), child.top.toFloat(), paint)
            if (!edgeB) c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), bt, paint)
        }
    }

    class Builder {
        internal var spanCount = 1
        internal var spaceSize = 0
        internal var dividerColor = 0
        internal var drawLREdge = true
        internal var drawTBEdge = true
        internal var includeLREdge = true
        internal var includeTBEdge = true

        fun setSpanCount(count: Int) = apply { spanCount = count }
        fun setSpaceSize(size: Int) = apply { spaceSize = size }
        fun setDividerColor(color: Int) = apply { dividerColor = color }
        fun setDrawLREdge(draw: Boolean) = apply { drawLREdge = draw }
        fun setDrawTBEdge(draw: Boolean) = apply { drawTBEdge = draw }
        fun setIncludeLREdge(include: Boolean) = apply { includeLREdge = include }
        fun setIncludeTBEdge(include: Boolean) = apply { includeTBEdge = include }
        fun build() = ItemDecorationGrid(this)
    }
}
