/*
 * A base RecyclerView adapter that keeps items in its own list and pairs each edit with the
 * matching notify call, which callers can skip with notify=false to batch changes. Binding wires
 * clicks and long clicks to optional listeners, and getItemCount reports count changes to a third
 * listener.
 */
package ucux.app.adapters.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.Comparator

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var onItemClickListener: OnItemClickListener? = null
    var onItemLongClickListener: OnItemLongClickListener? = null
    var onItemCountChangeListener: OnItemCountChangeListener? = null

    /**
     * Never reassigned, so rows and notify calls stay in step only if edits go through these
     * methods.
     */
    val data: MutableList<T> by lazy { mutableListOf<T>() }
    open fun refreshList(list: List<T>?, notify: Boolean = true): Unit =
            refreshListAndSort(list, notify)

    /**
     * A null list does nothing, and a pos outside 0..size makes addAll throw.
     */
    fun addList(pos: Int, list: List<T>?, notify: Boolean = true) {
        list?.let {
            data.addAll(pos, it)
            if (notify) notifyItemRangeInserted(pos, it.size)
        }
    }

    fun addList(list: List<T>?, notify: Boolean = true): Unit = addListAndSort(list, notify)

    fun add(pos: Int, item: T, notify: Boolean = true) {
        data.add(pos, item)
        if (notify) notifyItemInserted(pos)
    }

    fun add(item: T, notify: Boolean = true) {
        data.add(item)
        if (notify) notifyItemInserted(data.lastIndex)
    }

    /**
     * Sorting can move the new items anywhere, which is why this uses a full refresh instead of a
     * range insert.
     */
    fun addListAndSort(list: List<T>?, notify: Boolean = true, comparator: Comparator<T>? = null) {
        list?.let { data.addAll(it) }
        comparator?.let { Collections.sort<T>(data, it) }
        if (notify) {
            notifyDataSetChanged()
        }
    }

    fun refreshListAndSort(list: List<T>?, notify: Boolean = true, comparator: Comparator<T>? = null) {
        data.clear()
        list?.let { data.addAll(it) }
        comparator?.let { Collections.sort<T>(data, it) }
        if (notify) notifyDataSetChanged()
    }

    fun remove(pos: Int, notify: Boolean = true) {
        data.removeAt(pos)
        if (notify) notifyItemRemoved(pos)
    }

    fun update(pos: Int, item: T, notify: Boolean = true) {
        // Out-of-range positions are ignored, while remove and getItem throw on them.
        if (pos < 0 || pos > data.lastIndex) return
        data[pos] = item
        if (notify) notifyItemChanged(pos)
    }

    private fun clear(notify: Boolean = true) {
        data.clear()
        if (notify) notifyDataSetChanged()
    }

    val isEmpty: Boolean
        get() = data.size == 0

    fun getItem(pos: Int): T {
        return data[pos]
    }

    override fun getItemCount(): Int {
        // lastItemCount starts at -1, so the first call fires even for 0 items. After that, going
        // from 3 to 3 stays silent, while going from 3 to 5 fires with 5, at whatever moment
        // RecyclerView asks for the count.
        val itemCount = data.size
        // Report count changes to the listener
        if (itemCount != lastItemCount) {
            onItemCountChangeListener?.onItemCountChanged(itemCount)
            lastItemCount = itemCount
        }
        return itemCount
    }

    private var lastItemCount = -1

    /**
     * Ids are positions, so an id does not follow its item when the list shifts.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: VH, position: Int) {
        // adapterPosition is read at click time, so it can be -1 while a layout is pending.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition, getItemViewType(holder.adapterPosition))
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClickListener?.onItemLongClick(holder.itemView, holder.adapterPosition, getItemViewType(holder.adapterPosition))
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int, itemViewType: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(itemView: View, position: Int, itemViewType: Int)
    }

    interface OnItemCountChangeListener {
        fun onItemCountChanged(count: Int)
    }
}
