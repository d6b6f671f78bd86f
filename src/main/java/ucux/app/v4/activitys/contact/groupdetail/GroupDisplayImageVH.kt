/*
 * Holder for the picture row. After base binding, it loads the group's pic into imageV and passes
 * the group's defResId. The image comes from the group, not from the row data.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayImageVH(view: View,
                          onItemClick: (GroupDisplay) -> Unit) : GroupDisplayBaseVH(view, onItemClick) {
    private val imageV:ImageView = view.findViewById(R.id.imageV)

    override fun bindValue(group: Groups, data: GroupDisplay, showDivider: Boolean) {
        super.bindValue(group, data, showDivider)
        ImageLoader.load(group.pic,imageV, group.defResId);
    }
}
