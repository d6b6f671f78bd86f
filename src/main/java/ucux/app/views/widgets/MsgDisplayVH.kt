/*
 * Caches the views of one message row, looked up once when the holder is created. bindData loads
 * the thumbnail into the round avatar with a square placeholder, then sets the title and a
 * friendly date string. It hands realContent to UXInfoContentView to draw the message body.
 */
package ucux.app.views.widgets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pritaria.util.friendlyString
import ms.view.RoundImageView
import ucux.app.R
import ucux.app.info.UXInfoContentView
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.diplaytmp.MsgDisplayItem

class MsgDisplayVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var avatarView: RoundImageView
    val nameText: TextView
    val dateText: TextView
    val infoContentView: UXInfoContentView

    init {
        this.avatarView = itemView.findViewById(R.id.user_pic)
        this.nameText = itemView.findViewById(R.id.user_name)
        // This id comes from the R class of the com.ucuxin.ucuxin package, not from ucux.app.R
        // like the other lookups.
        this.dateText = itemView.findViewById(com.ucuxin.ucuxin.R.id.date_text)
        this.infoContentView = itemView.findViewById(R.id.core_id_info_content)
    }

    fun bindData(data: MsgDisplayItem) {
        ImageLoader.load(data.ThumbImg, avatarView,R.drawable.ph_square_img)
        nameText.text = data.Title
        dateText.text = data.Date.friendlyString()
        infoContentView.bindData(data.realContent)
    }
}
