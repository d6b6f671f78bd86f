/*
 * Keeps the message tab's sessions in dataList and binds each row through bindViewValues from
 * BaseMSessionAdapter, which also works with ctx and decorate. refreshListAndSort replaces the
 * whole list, optionally sorts it and redraws. Clicks and long clicks are passed on with the row's
 * current position, and getItemCount reports each count change to the count listener.
 */
package ucux.app.v4.activitys.home.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.content.BaseMSessionAdapter
import ucux.app.v4.content.MSessionDescDecoration
import ucux.impl.IMSessionAdapter

/**
 * The message tab's session list.
 */
class MsgAdapter(override val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseMSessionAdapter {

    override val dataList = ArrayList<IMSessionAdapter>()
    override val decorate = MSessionDescDecoration(ctx, 1, true)

    private var itemClickListener: BaseRecyclerAdapter.OnItemClickListener? = null
    private var itemLongClickListener: BaseRecyclerAdapter.OnItemLongClickListener? = null
    private var itemCountChangeListener: BaseRecyclerAdapter.OnItemCountChangeListener? = null
    /**
     * -1 is never a real size, so the first getItemCount after a reset always reports.
     */
    private var lastItemCount = -1

    fun setOnItemClickListener(listener: BaseRecyclerAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: BaseRecyclerAdapter.OnItemLongClickListener?) {
        itemLongClickListener = listener
    }

    fun setOnItemCountChangeListener(listener: BaseRecyclerAdapter.OnItemCountChangeListener?) {
        itemCountChangeListener = listener
        // A new listener hears the current count on the next getItemCount, even an empty list's 0.
        lastItemCount = -1
    }

    fun refreshListAndSort(list: List<IMSessionAdapter>?, notify: Boolean, comparator: Comparator<in IMSessionAdapter>?) {
        dataList.clear()
        // A null list leaves the adapter empty. With notify false, the caller has to redraw the
        // list itself.
        list?.let { dataList.addAll(it) }
        comparator?.let { dataList.sortWith(it) }
        if (notify) notifyDataSetChanged()
    }

    /**
     * The count listener hears of each change of the number of sessions, 0 included.
     */
    override fun getItemCount(): Int {
        val count = dataList.size
        if (count != lastItemCount) {
            lastItemCount = count
            itemCountChangeListener?.onItemCountChanged(count)
        }
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.adapter_session, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewValues(holder.itemView, position)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it follows later moves of the row. It is
            // NO_POSITION (-1) while the row is being removed.
            itemClickListener?.onItemClick(holder.itemView, holder.adapterPosition, holder.itemViewType)
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.onItemLongClick(holder.itemView, holder.adapterPosition, holder.itemViewType)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
