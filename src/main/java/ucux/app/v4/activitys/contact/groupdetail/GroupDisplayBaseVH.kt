/*
 * Base row holder that sets the title and divider and remembers the bound row. Taps on contentRl
 * hand that row to onItemClick. Subclasses call super.bindValue first and then fill in their own
 * views.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

open abstract class GroupDisplayBaseVH(view: View,
                                       val onItemClick: (GroupDisplay) -> Unit) : RecyclerView.ViewHolder(view), View.OnClickListener {
    protected val titleView: TextView = view.findViewById(R.id.labelV)
    protected val dividerView: View = view.findViewById(R.id.divider)
    private var mData: GroupDisplay? = null

    init {
        view.findViewById<View>(R.id.contentRl).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click that arrives before the first bind does nothing.
        if (mData != null)
            onItemClick(mData!!)
    }

    open fun bindValue(group: Groups, data: GroupDisplay, showDivider: Boolean) {
        mData = data
        titleView.setText(data.title)
        dividerView.visibility = if(showDivider) View.VISIBLE else View.GONE
    }
}
