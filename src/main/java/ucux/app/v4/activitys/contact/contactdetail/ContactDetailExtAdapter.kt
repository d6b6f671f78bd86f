/*
 * Shows a contact's extra display templates in a RecyclerView. Each item's templateType is used as
 * its view type, so types 0 to 3 get the matching template view, and DetailExtVH binds the item
 * into that view.
 */
package ucux.app.v4.activitys.contact.contactdetail

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import ms.view.QuickRecycleAdapter
import ucux.app.views.widgets.MsgDisplayTemplateView
import ucux.bl.ext.view.ImgGrpDisplayTemplateView
import ucux.bl.ext.view.TagDisplayTemplateView
import ucux.entity.common.diplaytmp.BaseDisplayTemplate
import ucux.frame.view.bizview.NormalDisplayTemplateView

class ContactDetailExtAdapter(val ctx : Context) : QuickRecycleAdapter<BaseDisplayTemplate, DetailExtVH> (ctx) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailExtVH {
        // Any other templateType falls back to a plain TextView, which DetailExtVH fills with the
        // item's toString().
        return when(viewType){
            0 -> DetailExtVH(NormalDisplayTemplateView(ctx))
            1 -> DetailExtVH(ImgGrpDisplayTemplateView(ctx))
            2 -> DetailExtVH(MsgDisplayTemplateView(ctx))
            3 -> DetailExtVH(TagDisplayTemplateView(ctx))
            else -> DetailExtVH(TextView(ctx))
        }
    }

    override fun onBindViewHolder(holder: DetailExtVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).templateType
    }
}
