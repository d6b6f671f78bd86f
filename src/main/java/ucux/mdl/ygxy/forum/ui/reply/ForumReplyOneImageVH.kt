/*
 * Shows a reply row with one thumbnail. Binding loads the 320 thumbnail of the first image
 * content. Tapping it opens an image browser on that item, and any error thrown on the way goes to
 * the UI exception handler. Subclasses reuse the open click method for their extra images.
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

internal open class ForumReplyOneImageVH(itemView: View) : ForumReplyNoImageVH(itemView) {

    val image1 = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_image1) as ImageView

    init {
        image1.setOnClickListener { v -> onImageViewClick(v) }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // The thumbnail argument becomes null when there are no image contents.
        image1.load(data.vmImageContents?.firstOrNull()?.let { it.getThumb320() },
                Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    protected open fun onImageViewClick(v: View) {
        val context = v.context
        try {
            mData?.vmImageContents?.firstOrNull()?.run {
                Core.Intents.newImageBrowserIntent(v.context, this).startSafely(v.context)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }
}
