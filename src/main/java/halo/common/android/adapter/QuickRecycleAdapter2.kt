/*
 * Extends the list-backed adapter with optional click and long-click callbacks that receive the
 * row's view. onCreateViewHolder is final: it calls the subclass's onCreateViewHolderImpl, then
 * attaches whichever callbacks are set to the holder's itemView. The setters return the adapter
 * for chaining. A null callback leaves newly created rows without that listener.
 */
package halo.common.android.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class QuickRecycleAdapter2<T, VH : RecyclerView.ViewHolder> : QuickRecycleAdapter<T, VH> {
    private var mOnItemClick: ((View) -> Unit)? = null

    private var mOnItemLongClick: ((View) -> Boolean)? = null

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, datas: List<T>) : super(ctx, datas)

    fun setOnItemClick(
        onItemClick: ((View) -> Unit)?
    ): QuickRecycleAdapter2<T, VH> {
        this.mOnItemClick = onItemClick
        return this
    }

    fun setOnItemLongClick(
        onItemLongClick: ((View) -> Boolean)?
    ): QuickRecycleAdapter2<T, VH> {
        this.mOnItemLongClick = onItemLongClick
        return this
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val vh: VH = onCreateViewHolderImpl(parent, viewType)

        // listeners are bound to the callbacks set at creation time
        val onItemClick = this.mOnItemClick
        if (onItemClick != null) {
            vh.itemView.setOnClickListener(onItemClick)
        }
        val onItemLongClick = this.mOnItemLongClick
        if (onItemLongClick != null) {
            // The callback's Boolean result is returned to the view, so true marks the long press
            // as consumed.
            vh.itemView.setOnLongClickListener(onItemLongClick)
        }

        return vh
    }

    abstract fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): VH
}
