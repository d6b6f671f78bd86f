/*
 * Row divider decoration: the adapter's ExamineItemDecoration decides for each position.
 * getItemOffsets reserves space below those rows, and onDraw paints a divider_gray line there,
 * between the parent's horizontal padding.
 */
package ucux.app.v4.infoflow

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R

/**
 * Draws a thin line under each row whose adapter asks for one.
 */
class InfoFlowItemDecoration(private val examine: ExamineItemDecoration) : RecyclerView.ItemDecoration() {

    interface ExamineItemDecoration {
        fun isDrawDividerEnding(position: Int): Boolean
    }

    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The same height is used here and in onDraw, so the line fills exactly the reserved gap.
        outRect.set(0, 0, 0, if (examine.isDrawDividerEnding(position)) dividerHeight(parent) else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = parent.context.resources.getColor(R.color.divider_gray)
        val height = dividerHeight(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (examine.isDrawDividerEnding(parent.getChildAdapterPosition(child))) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
            }
        }
    }

    /**
     * Half the density in pixels, truncated and at least 1: density 3.0 gives 1, 4.0 gives 2, and
     * 1.0 gives 0, which is raised to 1.
     */
    private fun dividerHeight(parent: RecyclerView): Int =
            Math.max(1, (parent.resources.displayMetrics.density * 0.5f).toInt())
}
