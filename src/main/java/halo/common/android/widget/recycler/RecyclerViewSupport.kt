/*
 * Configures a RecyclerView nested inside another scrolling container, with auto-measuring layout,
 * fixed size and nested scrolling off so the outer container does the scrolling.
 */
package halo.common.android.widget.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 解决recyclerview中嵌套recyclerview时 出现了滑动冲突
 */
fun RecyclerView.fixNestedScroll() {
    val layoutManager = layoutManager
    if (layoutManager != null) {
        if (layoutManager is LinearLayoutManager) {
            layoutManager.isSmoothScrollbarEnabled = true
        }
        layoutManager.isAutoMeasureEnabled = true
    }
    setHasFixedSize(true)
    isNestedScrollingEnabled = false
}
