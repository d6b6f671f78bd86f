/*
 * Shows a single cover image, with its background color, padding and aspect ratio all taken from a
 * ThumbCrossVM. Unlike the titled holders, it extends BaseVH and does not call a base bindData. It
 * reapplies every setting on each bind without caching, and a click on the cover runs the model's
 * own action.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import quateria.core.widget.DimensionRatioImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCrossVM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbCrossVH : BaseVH, View.OnClickListener {
    /**
     * Set only when bindData receives a ThumbCrossVM. Until then, clicks do nothing.
     */
    private var mData: ThumbCrossVM? = null

    val inflater: LayoutInflater

    @JvmOverloads
    constructor(inflater: LayoutInflater, group: ViewGroup?) : this(
            inflater.inflate(R.layout.info_flow_item_thumb_cross, group, false), inflater)

    constructor(itemView: View, inflater: LayoutInflater) : super(itemView) {
        this.inflater = inflater

        val imageCover = itemView.findViewById<DimensionRatioImageView>(R.id.imageCover)
        imageCover.setOnClickListener(this)
    }

    /**
     * Any model that is not a ThumbCrossVM leaves the view and mData exactly as they were.
     */
    override fun bindData(data: BaseTempleVM) {
        if (data is ThumbCrossVM) {
            mData = data

            // Background and padding are applied on every bind, so a recycled view never keeps
            // values from an earlier model.
            itemView.setBackgroundColor(data.vmBackgroundColor)
            itemView.setPadding(data.vmLeftPadding, data.vmTopPadding
                    , data.vmRightPadding, data.vmBottomPadding)

            val imageCover = itemView.findViewById<DimensionRatioImageView>(R.id.imageCover)
            imageCover.setDimensionRatio(data.vmRatioWidth, data.vmRatioHeight)
            imageCover.loadImageUrl(data.vmItem?.vmThumb, Ygxy.imagePlaceholder)
        }

    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            if (mData != null) {
                // The action belongs to the bound model itself rather than to its item. Any
                // throwable goes to the UI exception handler.
                mData!!.execVmAction(v.context)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
        }
    }

}
