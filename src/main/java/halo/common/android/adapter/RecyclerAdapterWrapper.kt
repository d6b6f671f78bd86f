/*
 * Wraps any adapter so that a RecyclerView shows headers, footers and an empty view around it.
 * Every adapter call is delegated to a HaloAdapterWrapper. Changes the wrapper reports are re-sent
 * from this adapter by an observer registered at construction, because the RecyclerView observes
 * only this adapter.
 */
package halo.common.android.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds header views, footer views and an empty view around any adapter; the work is done by a
 * [HaloAdapterWrapper], whose changes this adapter passes on.
 */
class RecyclerAdapterWrapper(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast is unchecked: the wrapped adapter's holders are handled as plain ViewHolders.
     */
    @Suppress("UNCHECKED_CAST")
    private val wrapper = HaloAdapterWrapper(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)

    init {
        // Registered once, for this adapter's lifetime; it forwards each kind of change with the
        // same positions and counts.
        wrapper.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // A block move is sent as one move per item. For example, from 2 to 5 with a count
                // of 2 sends 2→5 and 3→6.
                for (i in 0 until itemCount) notifyItemMoved(fromPosition + i, toPosition + i)
            }
        })
    }

    /**
     * Header count, used to shift this adapter's positions into the wrapped adapter's.
     */
    val headersCount: Int get() = wrapper.getHeaderViewCount()

    fun addHeaderView(view: View): RecyclerAdapterWrapper = apply { wrapper.addHeaderView(view) }

    fun addFootView(view: View): RecyclerAdapterWrapper = apply { wrapper.addFootView(view) }

    fun setEmptyView(view: View): RecyclerAdapterWrapper = apply { wrapper.setEmptyView(view) }

    fun setEmptyView(layoutId: Int): RecyclerAdapterWrapper = apply { wrapper.setEmptyView(layoutId) }

    /** The position in the wrapped adapter of a position of this one. */
    fun getFixedChildAdapterPosition(position: Int): Int = wrapper.getFixedChildAdapterPosition(position)

    /**
     * Works from a view on screen rather than from a position.
     */
    fun getFixedChildAdapterPosition(recycler: RecyclerView, view: View): Int = wrapper.getFixedChildAdapterPosition(recycler, view)

    /**
     * Includes the headers, footers and empty view as the wrapper counts them.
     */
    override fun getItemCount(): Int = wrapper.itemCount

    override fun getItemViewType(position: Int): Int = wrapper.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        wrapper.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = wrapper.onBindViewHolder(holder, position)

    /**
     * Passed on so the wrapper gets these lifecycle calls as if it were attached directly.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = wrapper.onAttachedToRecyclerView(recyclerView)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = wrapper.onViewAttachedToWindow(holder)
}
