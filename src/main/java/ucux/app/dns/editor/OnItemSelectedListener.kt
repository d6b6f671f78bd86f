/*
 * Feeds every touch the list sees into a GestureDetector and, on a single tap, asks the list which
 * row lies under the finger to call one of the two abstract callbacks. The list is captured on
 * each intercepted event because the detector's callback has no other way to reach it.
 */
package ucux.app.dns.editor

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells a tap on a row of a list from a tap on the list's empty part (e.g. below the last row).
 */
abstract class OnItemSelectedListener(context: Context?) : RecyclerView.OnItemTouchListener {

    private var recyclerView: RecyclerView? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // No tap can be reported before the first intercepted event has stored the list.
            val rv = recyclerView ?: return false
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child == null) {
                onRecyclerViewClick(rv)
            } else {
                onItemClick(rv.getChildViewHolder(child), rv.getChildAdapterPosition(child))
            }
            // Returning false leaves the tap to the row's own views.
            return false
        }
    })

    abstract fun onRecyclerViewClick(rv: RecyclerView?)

    abstract fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        gestureDetector.onTouchEvent(e)
        // Never intercepts, so the list keeps scrolling and its rows keep receiving touches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
