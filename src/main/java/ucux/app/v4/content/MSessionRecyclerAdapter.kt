/*
 * Adapts the same sorted IMSessionAdapter list for a RecyclerView. Click and long-click listeners
 * are stored first and attached when each row is created. Binding then reuses
 * BaseMSessionAdapter.bindViewValues on the row's itemView.
 */
package ucux.app.v4.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.impl.IMSessionAdapter

class MSessionRecyclerAdapter(override val ctx: Context,
                              override val dataList: ArrayList<IMSessionAdapter>,
                              override val decorate: MSessionDescDecoration)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseMSessionAdapter {

    /**
     * These are read only in onCreateViewHolder. Setting a listener after rows exist leaves those
     * rows with the old listener, or with none.
     */
    private var mOnItemClickListener: View.OnClickListener? = null
    private var mOnItemLongClickListener: View.OnLongClickListener? = null

    init {
        dataList.sortWith(MSESSION_ADAPTER_COMPARATOR)
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        mOnItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: View.OnLongClickListener) {
        mOnItemLongClickListener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.adapter_session, parent, false)
        // Every row shares one listener. The listener must work out the position from the clicked
        // view itself.
        itemView.setOnClickListener(mOnItemClickListener)
        itemView.setOnLongClickListener(mOnItemLongClickListener)
        // The holder needs no fields of its own because binding works straight on itemView.
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewValues(holder.itemView, position)
    }
}
