/*
 * Abstract list-backed adapter base that owns a mutable copy of the data. It offers add, set,
 * update, remove and replace operations that change the list and then notify RecyclerView. Most of
 * these send a full notifyDataSetChanged. The AndAnim and AndNotify variants instead send
 * item-level insert or remove events, plus a rebind of the rows after the change. Subclasses
 * supply view holder creation and binding.
 */
package halo.common.android.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class QuickRecycleAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
    protected var mCtx: Context

    /**
     * The constructors and getDataList copy lists, so lists passed in or handed out do not share
     * storage with this one.
     */
    protected var mDataList: MutableList<T>

    constructor(ctx: Context) {
        this.mCtx = ctx
        this.mDataList = mutableListOf()
    }

    constructor(ctx: Context, datas: List<T>) {
        this.mCtx = ctx
        this.mDataList = datas.toMutableList()
    }

    fun isEmpty(): Boolean {
        return getItemCount() <= 0
    }

    open fun getDataList(): List<T> {
        return this.mDataList.toList()
    }

    override fun getItemCount(): Int {
        return this.mDataList.size
    }

    open fun getItem(position: Int): T {
        return this.mDataList.get(position)
    }

    open fun add(elem: T) {
        // Null elements are ignored here and in the other element-taking methods that check for
        // null.
        if (elem == null) {
            return
        }
        this.mDataList.add(elem)

        notifyDataSetChanged()
    }

    open fun add(elem: T, index: Int) {
        if (elem == null) {
            return
        }
        this.mDataList.add(index, elem)

        notifyDataSetChanged()
    }

    open fun addAndAnim(elem: T, index: Int) {
        if (elem == null) {
            return
        }
        mDataList.add(index, elem)
        notifyItemInserted(index)
        // Rows from index to the end are rebound. Example: a size of 5 after inserting at 2 gives
        // the range (2, 3).
        notifyItemRangeChanged(index, mDataList.size - index)
    }

    open fun addAll(elems: List<T>?): Boolean {
        if (elems == null || elems.isEmpty()) {
            return false
        }
        this.mDataList.addAll(elems)

        notifyDataSetChanged()

        return true
    }

    open fun addAllAndNotify(elems: List<T>?): Boolean {
        if (elems == null || elems.isEmpty()) {
            return false
        }
        this.mDataList.addAll(elems)
        val size = elems.size
        // The new items sit at the end: with 4 items plus 3, the inserted range starts at 7 - 3 =
        // 4.
        notifyItemRangeInserted(getItemCount() - size, size)

        return true
    }

    open operator fun set(oldElem: T, newElem: T) {
        // If oldElem is absent, indexOf gives -1 and the list's set throws
        // IndexOutOfBoundsException. Only the first equal element is replaced.
        val start = this.mDataList.indexOf(oldElem)
        set(start, newElem)
    }

    open operator fun set(index: Int, elem: T) {
        this.mDataList.set(index, elem)

        notifyDataSetChanged()
    }

    open fun update(elem: T) {
        if (elem == null) {
            return
        }

        // Replaces the first element equal to elem with elem itself, so an equal object carrying
        // other data takes its place. No match means no change and no notification.
        val idx = this.mDataList.indexOf(elem)
        if (idx >= 0) {
            this.mDataList.set(idx, elem)

            notifyDataSetChanged()
        }
    }

    open fun remove(elem: T): Boolean {
        if (elem == null) {
            return false
        }

        // Removes only the first equal element.
        val result = this.mDataList.remove(elem)
        if (result) {
            notifyDataSetChanged()
        }
        return result
    }

    open fun removeAll(predicate: (T) -> Boolean): Boolean {
        if (mDataList.removeAll(predicate)) {
            notifyDataSetChanged()

            return true
        } else {
            return false
        }
    }

    open fun remove(index: Int) {
        this.mDataList.removeAt(index)
        notifyDataSetChanged()
    }

    open fun removeAndNotify(index: Int) {
        this.mDataList.removeAt(index)
        notifyItemRemoved(index)
        // Later items are rebound so position-dependent bindings update; removing the last item rebinds none.
        if (getItemCount() - index > 0) notifyItemRangeChanged(index, getItemCount() - index)
    }

    open fun replaceAll(elem: List<T>?) {
        this.mDataList.clear()

        // A null or empty list just clears the adapter.
        if (elem != null && !elem.isEmpty()) {
            this.mDataList.addAll(elem)
        }

        notifyDataSetChanged()
    }

    operator fun contains(elem: T): Boolean {
        if (elem == null) {
            return false
        }
        return this.mDataList.contains(elem)
    }

    open fun clear() {
        mDataList.clear()

        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when rows are inserted or removed before it.
        return position.toLong()
    }
}
