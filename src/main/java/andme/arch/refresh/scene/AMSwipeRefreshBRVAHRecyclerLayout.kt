/*
 * Builds its own AMRecyclerView as a full-size child in the constructor. Both constructors reach
 * that code, and findRecyclerView returns this view directly instead of searching the children.
 */
package andme.arch.refresh.scene

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** An [AMSwipeRefreshBRVAHLayout] that makes its own [AMRecyclerView]. */
open class AMSwipeRefreshBRVAHRecyclerLayout : AMSwipeRefreshBRVAHLayout {

    val recyclerView: AMRecyclerView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        recyclerView = AMRecyclerView(context)
        addView(recyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun findRecyclerView() = recyclerView
}
