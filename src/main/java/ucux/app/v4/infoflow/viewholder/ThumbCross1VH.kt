/*
 * Shows one cover image below the base class's title, with its aspect ratio taken from a
 * ThumbCross1VM. bindData records the model and sets the ratio before loading the thumbnail.
 * Clicking the cover passes the item's action to the app's function delegate to resolve as a URL,
 * and any throwable goes to the UI exception handler.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import quateria.core.widget.DimensionRatioImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCross1VM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbCross1VH : BaseTitleVH, View.OnClickListener {
    /**
     * Set only when bindData receives a ThumbCross1VM. Until then, clicks do nothing.
     */
    private var mData: ThumbCross1VM? = null

    val inflater: LayoutInflater

    @JvmOverloads
    constructor(inflater: LayoutInflater, group: ViewGroup?) : this(
        inflater.inflate(
            R.layout.info_flow_item_thumb_cross_1,
            group,
            false
        ), inflater
    )

    constructor(itemView: View, inflater: LayoutInflater) : super(itemView) {
        this.inflater = inflater

        val imageCover = itemView.findViewById<DimensionRatioImageView>(R.id.imageCover)
        // The listener sits on the cover image, not on the whole item, so clicks on the title are
        // not handled here.
        imageCover.setOnClickListener(this)
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbCross1VM) {
            mData = data

            val imageCover = itemView.findViewById<DimensionRatioImageView>(R.id.imageCover)
            // The ratio is applied on every bind, because a recycled holder may have shown a cover
            // with a different ratio.
            imageCover.setDimensionRatio(data.vmRatioWidth, data.vmRatioHeight)
            imageCover.loadImageUrl(data.vmItem?.vmThumb, Ygxy.imagePlaceholder)
        }

    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            if (mData != null) {
                // The model is read at click time, so a click uses whatever was bound last.
                CoreApp.instance().funcDelegate.resolveUrl(v.context, mData!!.vmItem?.vmAction)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
        }
    }

}
