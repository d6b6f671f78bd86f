package andme.integration.support.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list adapter over BaseRecyclerViewAdapterHelper whose rows are [AMViewHolder]s: subclasses
 * create the holder, and each holder binds its own item.
 */
abstract class AMAdapter<T, VH : AMViewHolder<T>>(layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    /** The view shown while the list is empty. */
    var emptyView: View? = null
        @JvmName("assignEmptyView") set(value) {
            field = value
            if (value == null) removeEmptyView() else setEmptyView(value)
        }

    protected abstract fun onCreateCustomViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateCustomViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun convert(holder: VH, item: T) {
        holder.bindValue(item)
    }

    /** Shows [list] in place of the current items. */
    fun replaceAll(list: Collection<T>?) = setList(list)

    /** Removes every item that [predicate] matches. */
    fun remove(predicate: (T) -> Boolean) {
        for (i in data.indices.reversed()) {
            if (predicate(data[i])) removeAt(i)
        }
    }
}

/** An [AMAdapter] that loads the next page when the list is scrolled to its end. */
abstract class AMLoadableAdapter<T, VH : AMViewHolder<T>>(layoutResId: Int, data: MutableList<T>? = null) :
    AMAdapter<T, VH>(layoutResId, data), com.chad.library.adapter.base.module.LoadMoreModule
