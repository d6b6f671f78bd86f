/*
 * A RecyclerView for use inside other scrolling views. It applies fixNestedScroll when
 * constructed. It turns on auto-measuring, plus smooth scrollbars for linear layouts, whenever a
 * layout manager is set. It always reports touch events as not consumed.
 */
package ucux.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.widget.recycler.fixNestedScroll

open class NestedRecyclerView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0): RecyclerView(context, attrs, defStyle) {

    init {
        fixNestedScroll()
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
        // The block is skipped when the layout manager is set to null.
        layoutManager?.run {
            if (this is LinearLayoutManager) {
                isSmoothScrollbarEnabled = true
            }
            isAutoMeasureEnabled = true
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        super.onTouchEvent(e)
        // The super call still runs RecyclerView's own touch handling, but returning false marks
        // the event as not handled for the parent's dispatch.
        return false
    }
}
