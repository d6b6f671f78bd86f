/*
 * Draws a vertical timeline over a RecyclerView, along its left edge. For each attached child,
 * ItemTypeChecker decides the mark. A checked item gets a filled circle at its vertical center
 * with line segments above and below it. Any other item gets a line through its full height.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class CourseStudyCatelogItemDecoration(ctx: Context, val check: ItemTypeChecker) : RecyclerView.ItemDecoration() {

    /**
     * This is 5 dp in pixels. It serves as both the circle radius and the x position of the lines,
     * so the line passes through every circle's center.
     */
    private val radius = 5 * ctx.resources.displayMetrics.density
    private val circlePaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#666666")
    }
    private val linePaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#999999")
        strokeWidth = 1f
    }

    interface ItemTypeChecker{
        fun isDrawCircle(position:Int):Boolean
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val target = parent.getChildAt(i)
            // The value can be RecyclerView.NO_POSITION for views being removed, and it is passed
            // to the checker unchanged.
            val childPosition = parent.getChildAdapterPosition(target)
            val isDrawCircle = check.isDrawCircle(childPosition)
            if (isDrawCircle) {
                val topY = target.top.toFloat()
                val centerY = topY + target.height / 2f
                // The first adapter item has no segment above its circle and the last has none
                // below, so the timeline ends at circles. With top 0, height 100 and radius 10,
                // the segments run 0–40 and 60–100 and the circle covers 40–60.
                if (childPosition != 0) {
                    c.drawLine(radius, topY, radius, centerY - radius, linePaint)
                }
                if (childPosition != state.itemCount - 1) {
                    c.drawLine(radius, centerY + radius, radius, (target.top + target.height).toFloat(), linePaint)
                }
                c.drawCircle(radius, centerY, radius, circlePaint)
            } else {
                c.drawLine(radius, target.top.toFloat(), radius, (target.top + target.height).toFloat(), linePaint)
            }
        }
    }
}
