/*
 * Watches the touch stream of a RecyclerView without ever claiming it, to decide whether a
 * horizontal swipe on an item should stay with that item rather than go to the enclosing ViewPager
 * or the pull-to-refresh layout. On ACTION_DOWN the subclass judges the touched adapter position.
 * If it claims the item, the ViewPager is told not to intercept. A later fast, mostly horizontal
 * ACTION_MOVE also blocks the direct parent and disables manual swipe-refresh. ACTION_UP or
 * ACTION_CANCEL re-enables refresh. The ancestor ViewPager and MultiSwipeRefreshLayout are found
 * by walking up the parents and cached on first hit, and the VelocityTracker is obtained lazily
 * and recycled when a move is claimed or the gesture ends.
 */
package ucux.app.v4.activitys.home.index

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

import ucux.app.views.widgets.MultiSwipeRefreshLayout

abstract class HorizontalScrollingItemTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * Set only on ACTION_DOWN when the subclass claims the touched item, and it gates the
     * horizontal-move branch for the rest of that gesture.
     */
    private var isTouchingWebPage = false

    /**
     * This and viewPager are assigned only when an ancestor is found and are never reset, so the
     * first hierarchy found stays in use for the life of the listener.
     */
    private var swipeRefrshLayout: MultiSwipeRefreshLayout? = null
    private var viewPager: ViewPager? = null
    private var velocityTracker: VelocityTracker? = null;

    /**
     * Receives the adapter position of the child under the finger at ACTION_DOWN; returning true
     * stops the ViewPager from intercepting and arms the horizontal-move check.
     */
    abstract fun requestDisallowInterceptTouchEvent(position: Int):Boolean

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val action = e.actionMasked
        val weakViewPage = findViewPager(rv)
        val weakSwipeLayout = findSwipeRefreshLayout(rv)

        val velocityTracker = getVelocityTracker()
        // Every event, including ACTION_DOWN, is fed to the tracker so that velocities on
        // ACTION_MOVE cover the whole gesture since the last recycle.
        velocityTracker?.addMovement(e)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isTouchingWebPage = false
                // When no child lies under the touch point, nothing else happens and
                // isTouchingWebPage stays false.
                val webPage = rv.findChildViewUnder(e.x, e.y) as ViewGroup?
                if (webPage != null) {
                    val position = rv.getChildAdapterPosition(webPage)
                    // Re-enabled at the start of each gesture so that a disable left over from an
                    // earlier gesture does not carry over.
                    weakSwipeLayout?.enableManualSwipe()
                    if (requestDisallowInterceptTouchEvent(position)) {
                        weakViewPage?.requestDisallowInterceptTouchEvent(true)
                        isTouchingWebPage = true
                    }else {
                        weakViewPage?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Units of 1000 give velocities in pixels per second.
                velocityTracker?.computeCurrentVelocity(1000)
                val xVelocity = abs(velocityTracker?.xVelocity ?: 0f)
                val yVelocity = abs(velocityTracker?.yVelocity ?: 0f)
                // For example, with x at 300 px/s and y at 120 px/s the swipe is claimed, while
                // with x at 40 px/s it falls under the 50 threshold and the parents keep
                // intercepting.
                if (isTouchingWebPage && xVelocity > yVelocity && xVelocity > 50) {
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                    weakSwipeLayout?.disableManualSwipe()
                    // Released once the swipe is claimed, and the next event obtains a fresh
                    // tracker through getVelocityTracker.
                    recyclerVelocityTracker()
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                recyclerVelocityTracker()
                weakSwipeLayout?.enableManualSwipe()
            }
        }
        // Always false, so the RecyclerView keeps handling its own scrolling and this listener's
        // onTouchEvent is never reached.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    /**
     * 获取父控件SwipeRefreshLayout
     */
    private fun findSwipeRefreshLayout(rv: View?): MultiSwipeRefreshLayout? {
        if (swipeRefrshLayout != null) return swipeRefrshLayout
        if (rv == null) return null
        var parent: ViewParent? = rv.parent
        while (parent != null) {
            if (parent is MultiSwipeRefreshLayout) {
                swipeRefrshLayout = parent
                return swipeRefrshLayout
            }

            parent = parent.parent
        }

        return null
    }

    private fun findViewPager(rv: View?): ViewPager? {
        if (viewPager != null) return viewPager
        if (rv == null) return null
        var parent: ViewParent? = rv.parent
        while (parent != null) {
            if (parent is ViewPager) {
                viewPager = parent
                return parent
            }

            parent = parent.parent
        }

        return null

    }

    private fun getVelocityTracker():VelocityTracker? {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        return velocityTracker
    }

    /**
     * Nulling the field after recycle() makes getVelocityTracker obtain a new instance instead of
     * reusing the released one.
     */
    private fun recyclerVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

}
