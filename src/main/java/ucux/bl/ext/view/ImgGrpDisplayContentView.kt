/*
 * Horizontal RecyclerView that shows a group of image items through ImgGrpDisplayAdapter. Each of
 * the three constructors applies the same setup: a horizontal linear layout manager, a transparent
 * spacing decoration of margin_view width, and the adapter. bindData sorts the items with
 * Comparators.SNO_CPT_ASC before handing them over, or clears the adapter when there is nothing to
 * show. Touch events still reach the RecyclerView but are reported as not consumed.
 */
package ucux.bl.ext.view

import andme.core.widget.recycler.ItemDecorationLinearColor
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.R
import ucux.mgr.cpt.Comparators

class ImgGrpDisplayContentView: RecyclerView {
    /**
     * Lazy, so the adapter is first built when a constructor assigns it, after super has set the
     * context.
     */
    internal val mAdapter: ImgGrpDisplayAdapter by lazy {
        (ImgGrpDisplayAdapter(context))
    }

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false)
        // The spacing between items is margin_view pixels, drawn in a transparent color so only
        // the gap shows.
        addItemDecoration(
                ItemDecorationLinearColor(
                        resources.getDimensionPixelSize(R.dimen.margin_view),
                        context.resources.getColor(android.R.color.transparent), 0, false))
        adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false)
        addItemDecoration(
                ItemDecorationLinearColor(
                        resources.getDimensionPixelSize(R.dimen.margin_view),
                        context.resources.getColor(android.R.color.transparent), 0, false))
        adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutManager = LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false)
        addItemDecoration(
                ItemDecorationLinearColor(
                        resources.getDimensionPixelSize(R.dimen.margin_view),
                        context.resources.getColor(android.R.color.transparent), 0, false))
        adapter = mAdapter
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Calling super keeps scrolling and flinging working even though the result is discarded.
        super.onTouchEvent(e)
        return false//不消费事件，交由父视图继续处理
    }

    fun bindData(datas: List<ImgGrpDisplayItem>?){
        // Both null and empty lists clear the adapter, so old images never remain after rebinding
        // with nothing.
        if (datas.isNullOrEmpty()){
            mAdapter.clear()
        }else {
            // sortedWith returns a new sorted list, so the caller's list keeps its own order.
            mAdapter.replaceAll(datas?.sortedWith(Comparators.SNO_CPT_ASC))
        }
    }
}
