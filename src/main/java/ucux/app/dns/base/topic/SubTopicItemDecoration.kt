/*
 * Reserves a strip below every row at or after the header count in getItemOffsets and paints it in
 * onDraw; hasLine is the single test both use, so space and line always match. Rows not bound to
 * an adapter position get neither.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R

/**
 * A thin line under each reply of a topic; the list's [headersCount] header rows get none.
 */
class SubTopicItemDecoration @JvmOverloads constructor(ctx: Context, private val headersCount: Int = 0) :
    RecyclerView.ItemDecoration() {

    /**
     * Half a density-independent pixel, never less than one pixel: density 1.5 gives 0.75,
     * truncated to 0, raised to 1.
     */
    private val height = Math.max(1, (ctx.resources.displayMetrics.density * 0.5f).toInt())
    private val paint = Paint().apply { color = ctx.resources.getColor(R.color.background_color) }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION occurs for views being removed or not yet bound.
        return position != RecyclerView.NO_POSITION && position >= headersCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasLine(view, parent)) outRect.set(0, 0, 0, height) else outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            // The line sits in the reserved offset right below the child's bottom and spans the
            // list's width inside its padding.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
