/*
 * Answer row without images. bindValue keeps the ForumVM and fills in the description, ellipsized
 * with an end tag, and the read count.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View

import halo.android.widget.setTextForEndTagEllipsize

import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumReplyNoImageVH(itemView: View) : ForumReplyVH(itemView) {

    protected var mData: ForumVM? = null

    override fun bindValue(data: ForumVM) {
        mData = data
        descText.setTextForEndTagEllipsize(data.vmDesc)
        countText.text = data.vmReadCnt.toString()
    }

}
