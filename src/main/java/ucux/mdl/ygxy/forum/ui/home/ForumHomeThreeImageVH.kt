/*
 * Adds a third image view to the two-image holder. Binding loads the thumbnail of the third image.
 * A tap on any of the three images opens a browser over the first three images, starting at the
 * tapped one.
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

class ForumHomeThreeImageVH(itemView: View) : ForumHomeTwoImageVH(itemView) {

    val image3: ImageView = itemView.findViewById<ImageView>(R.id.ygyx_comm_home_item_id_image3)
    init {
        // The image1 and image2 listeners set by the parents also reach this override, because the
        // handler is dispatched virtually.
        image3.setOnClickListener { onImageViewClick(it) }
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {
            // Needs at least three images. A shorter list throws here, and the catch below handles
            // it.
            val images = mData?.vmImageContents?.subList(0, 3)
            if(images != null) {
                // Maps the tapped view to its index in the list. For example, image3 gives 2,
                // while image1 or any other view gives 0.
                val position = when(v.id){
                    R.id.ygyx_comm_home_item_id_image2 -> 1
                    R.id.ygyx_comm_home_item_id_image3 -> 2
                    else -> 0
                }
                Core.Intents.newImageBrowserIntent(v.context, images, position).startSafely(v.context)
            }
        } catch (t: Throwable){
            AMCore.exceptionHandlerAM.handleUIException(context, t)
        }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        image3.load(data.vmImageContents?.getOrNull(2)?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }

}
