/*
 * Binds one InfoReceiveMember into a row: avatar, name, and an icon chosen by IsApp. Construction
 * looks up the views and wires head-click handling through HeadHolder. bindValue then fills the
 * views and passes the member's uid and gid to HeadHolder.
 */
package ucux.app.info.rcv

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ucuxin.ucuxin.R

import ms.view.RoundImageView

import ucux.app.components.HeadHolder
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.sd.InfoReceiveMember

open class InfoRcvVH(view: View) : HeadHolder() {

    var ivMark: ImageView

    init {
        headImage = view.findViewById(R.id.head_img) as RoundImageView
        headName = view.findViewById(ucux.app.R.id.tv_name) as TextView

        prepareHeadClickListener()
        setDetailScanType(DetailType.Info)

        // Each cast throws if the id is absent, because findViewById then gives null.
        ivMark = view.findViewById(ucux.app.R.id.iv_mark) as ImageView
    }

    open fun bindValue(data: InfoReceiveMember) {

        ImageLoader.loadProfile(data.uPic, headImage)

        setUID(data.rvUID);
        setGID(data.gid);

        headName.text = data.rvName

        // Both branches set an image, so a reused row never keeps the previous member's icon.
        if (data.IsApp) {
            ivMark.setImageResource(ucux.app.R.drawable.type_app_icon)
        } else {
            ivMark.setImageResource(ucux.app.R.drawable.type_msg_icon)
        }
    }
}
