/*
 * Adds a second thumbnail to the one-image row, loaded from the second image content when present.
 * Its click override opens the image browser over the first two images, starting at index 1 for
 * the second thumbnail and at 0 otherwise.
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

internal open class ForumReplyTwoImageVH(itemView: View) : ForumReplyOneImageVH(itemView) {
    val image2 = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_image2) as ImageView

    init {
        // Both listeners call the open method, so a subclass override handles taps on these
        // thumbnails too.
        image1.setOnClickListener { v -> onImageViewClick(v) }
        image2.setOnClickListener { v -> onImageViewClick(v) }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)

        val content = if ((data.vmImageContents?.size ?: 0) >= 2) data.vmImageContents?.get(1) else null
        image2.load(content?.let { it.getThumb320() }, Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {
            // subList(0, 2) throws when fewer than two images exist, and the catch below routes
            // that to the UI exception handler.
            mData?.vmImageContents?.subList(0, 2)?.run {
                Core.Intents.newImageBrowserIntent(
                        v.context,
                        this,
                        when (v.id) {
                            R.id.ygxy_forum_thumb_item_id_image2 -> 1
                            else -> 0
                        }).startSafely(v.context)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }
}
