/*
 * Supplies plugin entries to two kinds of host: a RecyclerView through the view-holder callbacks,
 * and a ReverseLayout through getCount and getView. Both paths inflate the same item layout and
 * have PluginViewHolder bind it by position.
 */
package ucux.app.info.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.views.widgets.ReverseLayout
import ucux.frame.activity.base.BaseActivityWithSkin

class PluginAdapter(val ctx : BaseActivityWithSkin, private val mData : MutableList<out PluginData>) : RecyclerView.Adapter<PluginViewHolder>(), ReverseLayout.Adapter {
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun getCount() = mData.size

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PluginViewHolder {
        val view = inflater.inflate(R.layout.adapter_item_plugin, parent, false)
        return PluginViewHolder(ctx, view)
    }

    override fun onBindViewHolder(holder: PluginViewHolder, position: Int) {
        holder.bindValue(mData[position])
    }

    override fun getView(position: Int): View {
        // No parent is given and no holder is kept, so each call builds and binds a fresh view.
        val view = inflater.inflate(R.layout.adapter_item_plugin, null)
        val data = mData[position]
        PluginViewHolder(ctx, view).bindValue(data)
        return view
    }
}
