/*
 * Holder for plain text rows. It adds the subtitle and shows the arrow only for clickable rows.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayTextVH(view: View,
                         onItemClick: (GroupDisplay) -> Unit) : GroupDisplayBaseVH(view, onItemClick) {
    private val subTitleV:TextView = view.findViewById(R.id.subTitleView)
    private val arrowV:View = view.findViewById(R.id.arrowV)

    override fun bindValue(group: Groups, data: GroupDisplay, showDivider: Boolean) {
        super.bindValue(group, data, showDivider)
        subTitleV.setText(data.subTitle);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout when the row isn't
        // clickable.
        arrowV.visibility = if(data.enableClick) View.VISIBLE else View.INVISIBLE
    }
}
