/*
 * Binds a display template into whichever view ContactDetailExtAdapter created for its type.
 */
package ucux.app.v4.activitys.contact.contactdetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.views.widgets.MsgDisplayTemplateView
import ucux.bl.ext.view.ImgGrpDisplayTemplateView
import ucux.bl.ext.view.TagDisplayTemplateView
import ucux.entity.common.diplaytmp.BaseDisplayTemplate
import ucux.entity.common.diplaytmp.ImgGrpDisplayTemplate
import ucux.entity.common.diplaytmp.MsgDisplayTemplate
import ucux.entity.common.diplaytmp.NormalDisplayTemplate
import ucux.entity.common.diplaytmp.TagDisplayTemplate
import ucux.frame.view.bizview.NormalDisplayTemplateView

class DetailExtVH(view: View)
    : RecyclerView.ViewHolder(view){
    fun bindData(data: BaseDisplayTemplate){
        // A branch runs only when the view type and the data type agree. A template whose class
        // does not match its templateType leaves the view unchanged. The TextView branch is
        // checked last and accepts any data.
        when {
            // The casts are written out because Kotlin does not smart-cast itemView, a property
            // declared in another module.
            itemView is NormalDisplayTemplateView
                    && data is NormalDisplayTemplate
            -> (itemView as NormalDisplayTemplateView).bindData(data)
            itemView is ImgGrpDisplayTemplateView
                    && data is ImgGrpDisplayTemplate
            -> (itemView as ImgGrpDisplayTemplateView).bindData(data)
            itemView is MsgDisplayTemplateView
                    && data is MsgDisplayTemplate
            -> (itemView as MsgDisplayTemplateView).bindData(data)
            itemView is TagDisplayTemplateView
                    && data is TagDisplayTemplate
            -> (itemView as TagDisplayTemplateView).bindData(data)
            itemView is TextView
            -> (itemView as TextView).text = data.toString()
        }
    }

}
