/*
 * Extends the two-image row with a third thumbnail, bound from the third image content when at
 * least three exist. Taps on any of the three thumbnails reach this override, because the parent
 * listeners call the open method. It opens a browser over the first three images at the tapped
 * position.
 */
package ucux.mdl.ygxy.forum.ui.reply

import andme.core.AMCore

import quateria.core.content.startSafely

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.core.integration.imageloader.v2.load
import ucux.core.v2.Core
import ucux.entity.content.getThumb320
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

internal class ForumReplyThreeImageVH(itemView: View) : ForumReplyTwoImageVH(itemView) {
    val image3 = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_image3) as ImageView

    init {
        image3.setOnClickListener { v -> onImageViewClick(v) }
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {
            // With fewer than three image contents, subList throws, and the catch passes the
            // exception to the UI exception handler.
            mData?.vmImageContents?.subList(0, 3)?.run {
                val index = when (v.id) {
                    R.id.ygxy_forum_thumb_item_id_image2 -> 1
                    R.id.ygxy_forum_thumb_item_id_image3 -> 2
                    else -> 0
                }
                Core.Intents.newImageBrowserIntent(v.context, this, index).startSafely(v.context)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        val content = if ((data.vmImageContents?.size ?: 0) >= 3) data.vmImageContents?.get(2) else null
        image3.load(content?.let { it.getThumb320() }, Ygxy.centerCropAndRoundingImageLoadOptions)
    }
}
