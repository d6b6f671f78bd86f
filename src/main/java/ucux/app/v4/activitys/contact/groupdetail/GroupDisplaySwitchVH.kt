/*
 * Holder for the recommend row. Only taps on the switch reach onClick and forward the row. Each
 * bind sets the switch's checked state from group.recommend.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View

import self.lucio.component.switchbutton.SwitchButton

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplaySwitchVH(view: View,
                           onItemClick: (GroupDisplay) -> Unit) : GroupDisplayBaseVH(view, onItemClick) {
    private val switchV:SwitchButton = view.findViewById(R.id.switchV)

    init {
        // The superclass init runs first and attaches a listener to contentRl. Clearing it here
        // stops taps elsewhere on the row from firing.
        view.findViewById<View>(R.id.contentRl).setOnClickListener(null);
        switchV.setOnClickListener(this)
    }

    override fun bindValue(group: Groups, data: GroupDisplay, showDivider: Boolean) {
        super.bindValue(group, data, showDivider)
        this.switchV.isChecked = group.recommend
    }
}
