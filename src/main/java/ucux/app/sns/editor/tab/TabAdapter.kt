/*
 * Shows Tab items from BaseRecyclerAdapter's data list using the editor tab layout, and binds each
 * row through TabViewHolder.
 */
package ucux.app.sns.editor.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

class TabAdapter(var context: Context): BaseRecyclerAdapter<Tab, TabViewHolder> (){

    private var inflater:LayoutInflater = LayoutInflater.from(context);

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return TabViewHolder(inflater.inflate(R.layout.adapter_dns_editor_tab, parent, false));
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // super runs before binding, so whatever BaseRecyclerAdapter does on bind still happens
        // first.
        super.onBindViewHolder(holder, position);
        holder.bindValue(data[position])
    }
}
