/*
 * Adds one image view to the text-only holder. Binding loads the thumbnail of the first image.
 * Tapping the image opens an image browser on that first image, taken from the stored item, and
 * any throwable is passed to the UI exception handler.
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

open class ForumHomeOneImageVH(itemView: View) : ForumHomeNoImageVH(itemView) {

    val image1: ImageView = itemView.findViewById<ImageView>(R.id.ygyx_comm_home_item_id_image1)

    init {
        image1.setOnClickListener { onImageViewClick(it) }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // With a null or empty image list, the value passed to load is null.
        image1.load(data.vmImageContents?.firstOrNull()?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    /**
     * Open so that subclasses with more image views can route all their clicks through one
     * overridden handler.
     */
    protected open fun onImageViewClick(v: View) {
        val context = v.context
        try {
            val image = mData?.vmImageContents?.firstOrNull()
            if(image != null) {
                Core.Intents.newImageBrowserIntent(v.context, image).startSafely(v.context)
            }
        } catch (t: Throwable){
            AMCore.exceptionHandlerAM.handleUIException(context, t)
        }
    }
}
