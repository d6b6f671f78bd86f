/*
 * Adapts a list of IMSessionAdapter items for a ListView. The list is sorted once when the adapter
 * is built, and the rows are inflated from adapter_session. Item lookup and the filling of each
 * row come from the defaults in BaseMSessionAdapter.
 */
package ucux.app.v4.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import ucux.app.R
import ucux.impl.IMSessionAdapter

class MSessionListAdapter(override val ctx: Context,
                          override val dataList: ArrayList<IMSessionAdapter>,
                          override val decorate: MSessionDescDecoration)
    : BaseAdapter(), BaseMSessionAdapter {

    init {
        // This sorts the caller's ArrayList in place, so the caller sees the new order too. Items
        // added after construction are not re-sorted by this class.
        dataList.sortWith(MSESSION_ADAPTER_COMPARATOR)
    }

    override fun getItem(position: Int): IMSessionAdapter {
        // BaseAdapter and BaseMSessionAdapter both declare getItem. Naming the interface picks its
        // typed lookup over the list.
        return super<BaseMSessionAdapter>.getItem(position)
    }

    override fun getCount(): Int = dataList.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row already carries its holder tag and is reused as it is. Only a null
        // convertView causes a new inflation.
        val convertView = convertView?.let {
            val holder = it.tag as ViewHolder
            it
        } ?: kotlin.run {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing attachToRoot false lets the parent supply layout params without adding the
            // row to it, which ListView does itself.
            val convertView = inflater.inflate(R.layout.adapter_session, parent, false)
            convertView.tag = ViewHolder(convertView)
            convertView
        }
        bindViewValues(convertView, position)
        return convertView
    }

    /**
     * The id is just the position, so it follows the sorted order rather than any session.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    private class ViewHolder(view: View) {

    }
}
