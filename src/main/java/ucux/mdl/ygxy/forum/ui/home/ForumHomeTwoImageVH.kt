/*
 * Adds a second image view to the one-image holder. Binding loads the thumbnail of the second
 * image. A tap on either image opens a browser over the first two images at the tapped position.
 */
package ucux.mdl.ygxy.forum.ui.home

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

open class ForumHomeTwoImageVH(itemView: View) : ForumHomeOneImageVH(itemView) {

    val image2: ImageView = itemView.findViewById<ImageView>(R.id.ygyx_comm_home_item_id_image2)

    init {
        // Sets image1 again with the same lambda as the parent. Both listeners dispatch to the
        // most derived onImageViewClick.
        image1.setOnClickListener { onImageViewClick(it) }
        image2.setOnClickListener{ onImageViewClick(it) }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        image2.load(data.vmImageContents?.getOrNull(1)?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {
            // Needs at least two images. A shorter list throws here and reaches the catch below.
            val images = mData?.vmImageContents?.subList(0, 2)
            if(images != null) {
                // image2 opens the browser at index 1, and any other view opens it at index 0.
                val position = when(v.id){
                    R.id.ygyx_comm_home_item_id_image2 -> 1
                    else -> 0
                }
                Core.Intents.newImageBrowserIntent(v.context, images, position).startSafely(v.context)
            }
        } catch (t: Throwable){
            AMCore.exceptionHandlerAM.handleUIException(context, t)
        }
    }
}
