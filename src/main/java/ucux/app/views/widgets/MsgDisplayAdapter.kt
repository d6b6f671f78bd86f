/*
 * A RecyclerView adapter for MsgDisplayItem rows. Each row is inflated from a fixed item layout,
 * wrapped in MsgDisplayVH, and filled by that holder from the item at the bound position.
 */
package ucux.app.views.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ms.view.QuickRecycleAdapter
import ucux.app.R
import ucux.entity.common.diplaytmp.MsgDisplayItem

/**
 * 消息显示条目数据适配器
 */
class MsgDisplayAdapter(val ctx: Context) : QuickRecycleAdapter<MsgDisplayItem, MsgDisplayVH>(ctx){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgDisplayVH {
        val mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing parent with false gives the row its parent's layout params without attaching it,
        // leaving the attach to RecyclerView.
        val view = mInflater.inflate(R.layout.adapter_display_template_msg_item, parent, false)
        return MsgDisplayVH(view)
    }

    override fun onBindViewHolder(holder: MsgDisplayVH, position: Int) {
        val data = this.getItem(position)
        holder.bindData(data)
    }
}
