/*
 * Base row holder shared by both adapters: it finds the common header views in the row layout and
 * fills the avatar, name and friendly date in bindData. Each subclass adds its own content view to
 * contentRoot in init, then calls super.bindData before binding that view.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ms.view.RoundImageView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.Favorite
import ucux.lib.util.DateFormater

abstract class FavoriteVH(view: View) : RecyclerView.ViewHolder(view) {

    val contentRoot = itemView.findViewById<View>(R.id.layout_root) as LinearLayout;
    val headImg = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.head_image) as RoundImageView;
    val nameText = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.name_text) as TextView;
    val dateText = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.date_text) as TextView;
    val delBtn: View = itemView.findViewById(R.id.del_btn);

    var mData: Favorite? = null
        private set


    open fun bindData(data: Favorite) {
        // Tagging delBtn and contentRoot with the bound Favorite lets FavoriteAdapter's click
        // handlers find the item shown by a recycled row.
        mData = data
        delBtn.setTag(R.id.tag_data, data)
        contentRoot.setTag(R.id.tag_data, mData)

        ImageLoader.loadProfile(data.buPic, headImg)
        nameText.text = data.buName
        dateText.text = DateFormater.toFriendlyString(data.date)
    }
}
