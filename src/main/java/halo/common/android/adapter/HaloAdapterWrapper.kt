/*
 * Wraps another RecyclerView adapter and places its rows between fixed header views and footer
 * views. It can also show a single empty-state row while the wrapped adapter has no items. Every
 * position falls in one band: headers from 0, then content, then footers. The count helpers define
 * these bands, and the view type, create and bind methods all route through them. An observer
 * registered at construction forwards the wrapped adapter's change events, shifted by the header
 * count.
 */
package halo.common.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 包装Adapter
 * 支持HeaderView & FootView & 空布局
 */
class HaloAdapterWrapper<VH : RecyclerView.ViewHolder>(
    private val innerAdapter: RecyclerView.Adapter<VH>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by view type: header i gets 100000 + i, so each key is that header's view type and key
     * order is position order.
     */
    private val mHeaderViews = SparseArrayCompat<View>()
    private val mFootViews = SparseArrayCompat<View>()

    /**
     * The empty state is on when either a layout id or a view is set; a set view takes precedence
     * when the holder is created.
     */
    private var mEmptyLayoutId = 0
            private var mEmptyView: View? = null

    companion object {
        private const val BASE_ITEM_TYPE_HEADER = 100000
        private const val BASE_ITEM_TYPE_FOOTER = 200000
        private const val ITEM_TYPE_EMPTY = 300000
    }

    init {
        innerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart + getHeaderViewCount(), itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // The wrapped list was empty before this insert, so the wrapper held one empty row
                // that a range insert would leave in place, so everything is refreshed. Example:
                // growing from 0 to 3 items reports itemCount 3, equal to the new total.
                if ((mEmptyView != null || mEmptyLayoutId != 0) && innerAdapter.itemCount == itemCount) {
                    notifyDataSetChanged()
                    return
                }
                notifyItemRangeInserted(positionStart + getHeaderViewCount(), itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // This check runs after the removal: if the list is now empty, the content band
                // switches to the empty row, which a range removal cannot express.
                if (isEmptyViewEnable()) {
                    notifyDataSetChanged()
                    return
                }
                notifyItemRangeRemoved(positionStart + getHeaderViewCount(), itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(
                    fromPosition + getHeaderViewCount(),
                    toPosition + getHeaderViewCount()
                )
            }
        })
    }

    fun getHeaderViewCount(): Int {
        return mHeaderViews.size()
    }

    fun getFooterViewCount(): Int {
        return mFootViews.size()
    }

    fun getContentViewCount(): Int {
        // With the empty state on, the content band holds exactly one row instead of zero.
        return if (isEmptyViewEnable()) 1 else innerAdapter.itemCount
    }

    fun isEmptyViewEnable(): Boolean {
        return (mEmptyView != null || mEmptyLayoutId != 0) && innerAdapter.itemCount == 0
    }

    fun isHeaderViewPosition(position: Int): Boolean {
        return position < getHeaderViewCount()
    }

    fun isFooterViewPosition(position: Int): Boolean {
        return position >= getHeaderViewCount() + getContentViewCount()
    }

    /**
     * Maps a wrapper position to the wrapped adapter's position. With 2 headers, position 5
     * becomes 3, and header positions come out negative.
     */
    fun getFixedChildAdapterPosition(childAdapterPosition: Int): Int {
        return childAdapterPosition - getHeaderViewCount()
    }

    fun getFixedChildAdapterPosition(recyler: RecyclerView, view: View): Int {
        return getFixedChildAdapterPosition(recyler.getChildAdapterPosition(view))
    }

    fun addHeaderView(view: View): HaloAdapterWrapper<VH> {
        // The current size is the next offset, so with two headers the third one gets type 100002.
        mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), view)
        return this
    }

    fun addFootView(view: View): HaloAdapterWrapper<VH> {
        mFootViews.put(BASE_ITEM_TYPE_FOOTER + mFootViews.size(), view)
        return this
    }

    fun setEmptyView(layoutId: Int): HaloAdapterWrapper<VH> {
        mEmptyLayoutId = layoutId
        return this
    }

    fun setEmptyView(emptyView: View): HaloAdapterWrapper<VH> {
        mEmptyView = emptyView
        return this
    }

    override fun getItemCount(): Int {
        return getHeaderViewCount() + getContentViewCount() + getFooterViewCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Example: 2 headers, 5 items and 1 footer make 8 positions; position 7 is footer index 7
        // - 2 - 5 = 0, type 200000. Content positions reach the wrapped adapter with the header
        // count subtracted.
        if (isHeaderViewPosition(position)) return mHeaderViews.keyAt(position)
        if (isFooterViewPosition(position)) return mFootViews.keyAt(
            position - getHeaderViewCount() - getContentViewCount()
        )
        if (isEmptyViewEnable()) return ITEM_TYPE_EMPTY
        return innerAdapter.getItemViewType(position - getHeaderViewCount())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // A view type is first looked up as a header or footer key; otherwise it is the empty
            // type or one of the wrapped adapter's own types.
            mHeaderViews[viewType] != null -> {
                ViewHolder.createViewHolder(mHeaderViews[viewType])
            }
            mFootViews[viewType] != null -> {
                ViewHolder.createViewHolder(mFootViews[viewType])
            }
            viewType == ITEM_TYPE_EMPTY -> {
                val mEmptyView = this.mEmptyView
                if (mEmptyView != null) {
                    ViewHolder.createViewHolder(mEmptyView)
                } else {
                    // Inflated without attaching, since RecyclerView adds the holder's view
                    // itself.
                    ViewHolder.createViewHolder(
                        LayoutInflater.from(parent.context).inflate(mEmptyLayoutId, parent, false)
                    )
                }
            }
            else -> {
                return innerAdapter.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderViewPosition(position)) return
        if (isFooterViewPosition(position)) return
        // Header, footer and empty rows hold fixed views, so only content rows are bound.
        if (isEmptyViewEnable()) return
        // Content positions only get holders from the wrapped adapter's onCreateViewHolder, so the
        // holder here is its VH type.
        @Suppress("UNCHECKED_CAST")
        (innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, position - getHeaderViewCount())
    }
}
