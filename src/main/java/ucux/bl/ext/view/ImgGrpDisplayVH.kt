/*
 * View holder for one image cell. bindData loads the thumbnail with a placeholder and stores the
 * item's action as a tag on the view. The click listener is set once in init and reads that tag at
 * click time, so a recycled holder always opens the item it currently shows.
 */
package ucux.bl.ext.view

import andme.core.AMCore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.FrameApp
import ucux.frame.R

class ImgGrpDisplayVH(val view: ImageView): RecyclerView.ViewHolder(view), View.OnClickListener {
    init {
        view.setOnClickListener(this)
    }

    fun bindData(data: ImgGrpDisplayItem){
        ImageLoader.load(data.ThumbImg, view, R.drawable.ph_square_img)
        // The tag is overwritten on every bind; a null Action leaves a null tag, which onClick
        // ignores.
        view.setTag(R.id.tag_data,data.Action)
    }

    override fun onClick(v: View?) {
        val c = view.context
        try {
            (v?.getTag(R.id.tag_data) as? String)?.takeIf { it.isNotEmpty() }?.let{
                FrameApp.instance().uxDelegate.onLinkTextUrlClick(view.context, it)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM()
                    .handleUIException(c, ex)
        }
    }
}
