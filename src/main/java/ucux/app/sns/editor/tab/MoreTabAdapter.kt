/*
 * Adapts a list of Tab items to rows built from one item layout, for two consumers: RecyclerView,
 * through holders it creates and rebinds, and ReverseLayout, through getView, which inflates a new
 * row on every call. Both paths bind through MoreTabViewHolder.bindValue, so a row looks the same
 * either way.
 */
package ucux.app.sns.editor.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.views.widgets.ReverseLayout
import ucux.frame.activity.base.BaseActivityWithSkin

class MoreTabAdapter(val ctx: BaseActivityWithSkin, val tabs: List<Tab>) : RecyclerView.Adapter<MoreTabViewHolder>(), ReverseLayout.Adapter {

    /**
     * ReverseLayout's count and getItemCount both read tabs.size, so both consumers always agree
     * on the number of rows.
     */
    override fun getCount(): Int = tabs.size

    override fun getItemCount(): Int {
        return tabs.size
    }

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreTabViewHolder {
        return MoreTabViewHolder(ctx, inflater.inflate(R.layout.adapter_item_plugin, parent, false))
    }

    override fun onBindViewHolder(holder: MoreTabViewHolder, position: Int) {
        holder.bindValue(tabs[position])
    }

    override fun getView(position: Int): View {
        // Inflated with no parent, so the root's layout params are not generated against a
        // container; the holder exists only to bind and is then dropped.
        val view = inflater.inflate(R.layout.adapter_item_plugin, null)
        MoreTabViewHolder(ctx, view).bindValue(tabs[position])
        return view
    }

}
