/*
 * Recycler adapter whose every item is a square, rounded, center-cropped image view sized from the
 * head_normal dimension. Items come from the optional list given to the base adapter, and binding
 * is delegated to ImgGrpDisplayVH.
 */
package ucux.bl.ext.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import ms.view.QuickRecycleAdapter
import ms.view.RoundImageView
import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.R

class ImgGrpDisplayAdapter(
        val ctx: Context,
        datas: List<ImgGrpDisplayItem>? = null)
    : QuickRecycleAdapter<ImgGrpDisplayItem, ImgGrpDisplayVH>(ctx, datas) {

    protected fun createItemView(): ImageView {
        val view = RoundImageView(ctx)
        view.type = 1

        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.borderRadius = 4
        val sizeBase = ctx.resources.getDimensionPixelSize(R.dimen.head_normal)
        // Width and height both use sizeBase, so every cell is square regardless of the image's
        // aspect ratio.
        view.layoutParams = ViewGroup.LayoutParams(sizeBase, sizeBase)
        return view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgGrpDisplayVH {
        // viewType and parent are ignored; there is a single kind of cell, built in code without
        // inflation.
        return ImgGrpDisplayVH(createItemView())
    }

    override fun onBindViewHolder(holder: ImgGrpDisplayVH, position: Int) {
        holder.bindData(getItem(position))
    }
}
