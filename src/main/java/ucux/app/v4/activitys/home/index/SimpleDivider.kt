/*
 * getItemOffsets reserves space under each row, and onDraw paints a rectangle in that space
 * between the list's left and right padding. hideLastDivider turns off the line under the
 * adapter's last item.
 */
package ucux.app.v4.activitys.home.index

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given colour and height (dp) under each row of a vertical list.
 */
class SimpleDivider(context: Context?, colorRes: Int, heightDp: Float) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        // Without a context the colour is 0, which is fully transparent.
        color = if (context == null) 0 else ContextCompat.getColor(context, colorRes)
    }
    /**
     * The line is at least 1 pixel. For example, 0.5dp at density 1.5 gives 0.75, which truncates
     * to 0 and is then raised to 1. Without a context the density is taken as 1.
     */
    private val height: Int = Math.max(1, ((context?.resources?.displayMetrics?.density ?: 1f) * heightDp).toInt())
    private var hideLast = false

    fun hideLastDivider(): SimpleDivider {
        hideLast = true
        return this
    }

    private fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        // A view with no adapter position, such as one being removed, gets no space and no line.
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        return !(hideLast && position == count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, parent.getChildAdapterPosition(view))) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
            }
        }
    }
}
