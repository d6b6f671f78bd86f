/*
 * A RecyclerView that calls fixNestedScroll when it is built. Each time a layout manager is set,
 * it turns on auto-measuring, and smooth scrollbars for linear layouts. After its own handling, it
 * reports every touch event as unconsumed.
 */
package halo.android.pig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.widget.recycler.fixNestedScroll

open class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        fixNestedScroll()
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        // This is read after super so the settings apply to the manager just attached. A null
        // layout skips them.
        layoutManager?.apply {
            if (this is LinearLayoutManager) {
                isSmoothScrollbarEnabled = true
            }
            isAutoMeasureEnabled = true
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        super.onTouchEvent(e)
        // Report the event as not consumed so it also reaches the parent
        return false
    }
}
