/*
 * Adds a gap of size px between the items of a vertical or horizontal list and paints it with
 * color. getItemOffsets and onDraw make the same choices: a gap before position 0 only when the
 * first switch is on, and a gap after every item but the last, or after the last too when the last
 * switch is on. Drawing is skipped when the color is 0 or the size is not positive, but the gaps
 * are still reserved.
 */
package andme.core.widget.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a linear list by [size] px and fills the gaps with [color] (0 draws
 * nothing). [drawFirst] adds a gap before the first item, [drawLast] one after the last;
 * [hasHeaderLine] and [showLastDivider] name the same two switches.
 */
class ItemDecorationLinearColor @JvmOverloads constructor(
    private val size: Int,
    private val color: Int,
    private val orientation: Int = RecyclerView.VERTICAL,
    drawFirst: Boolean = false,
    drawLast: Boolean = false,
    hasHeaderLine: Boolean = drawFirst,
    showLastDivider: Boolean = drawLast
) : RecyclerView.ItemDecoration() {

    /**
     * The switches in use are hasHeaderLine and showLastDivider. The drawFirst and drawLast
     * parameters only count through their defaults.
     */
    private val drawFirst = hasHeaderLine
    private val drawLast = showLastDivider
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = this@ItemDecorationLinearColor.color }

    /**
     * Any orientation value other than HORIZONTAL is treated as vertical.
     */
    private val vertical get() = orientation != RecyclerView.HORIZONTAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Without an adapter the count is 0, so count - 1 is -1 and only drawLast can add a gap
        // after. For example, with 5 items and size 2, positions 0 to 3 get 2 px after them and
        // position 4 gets 0 unless drawLast is on.
        val count = parent.adapter?.itemCount ?: 0
        val before = if (position == 0 && drawFirst) size else 0
        val after = if (position < count - 1 || drawLast) size else 0
        if (vertical) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (color == 0 || size <= 0) return
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            // The gap is placed outside the child's layout margins, where getItemOffsets reserved
            // it. Each rectangle spans only the child's own width in a vertical list, or its
            // height in a horizontal one.
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                if (position == 0 && drawFirst) {
                    val bottom = child.top - lp.topMargin
                    c.drawRect(child.left.toFloat(), (bottom - size).toFloat(), child.right.toFloat(), bottom.toFloat(), paint)
                }
                if (position < count - 1 || drawLast) {
                    val top = child.bottom + lp.bottomMargin
                    c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), (top + size).toFloat(), paint)
                }
            } else {
                if (position == 0 && drawFirst) {
                    val right = child.left - lp.leftMargin
                    c.drawRect((right - size).toFloat(), child.top.toFloat(), right.toFloat(), child.bottom.toFloat(), paint)
                }
                if (position < count - 1 || drawLast) {
                    val left = child.right + lp.rightMargin
                    c.drawRect(left.toFloat(), child.top.toFloat(), (left + size).toFloat(), child.bottom.toFloat(), paint)
                }
            }
        }
    }
}
