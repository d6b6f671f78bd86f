/*
 * Binds an info-flow template whose items appear as picture cards in the nested recycler that
 * Cross2BaseVH provides. bindData lets the base bind first. If the item list changed, it gives the
 * adapter the template's ratio and items. The adapter builds InnerVH cards with the fixed width
 * itemImageWidth. Each card puts an overlay layer, an optional title and an optional bottom note
 * over the picture, with a subtitle and count text beneath. Rows share an outside RecycledViewPool
 * under their own view type. A click runs the item's action.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore

import quateria.core.widget.DimensionRatioCardView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate2VM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

internal class ThumbTextVTemplate2VH : Cross2BaseVH {

    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
    : this(inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false), inflater, viewPool)

    /**
     * Kotlin runs property initializers, mAdapter included, after super returns and before this
     * body. So mAdapter already exists when it is attached here.
     */
    constructor(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : super(itemView, inflater, viewPool) {
        recycler.adapter = mAdapter
    }

    //region cache
    //使用了RecycledPool，需要缓存
    private var mCacheItems: List<InfoFlowVItem2VM>? = null

    private val mAdapter: DimensionRatioAdapter<InfoFlowVItem2VM, InnerVH> = object : DimensionRatioAdapter<InfoFlowVItem2VM, InnerVH>(itemView.context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
            // Gets its inflater from the adapter's own context mCtx rather than from the holder's
            // constructor arguments.
            val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemView = inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_2_item, parent, false)
            val layoutParams = itemView.layoutParams ?: ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every card is forced to itemImageWidth. Width does not vary per item.
            layoutParams.width = itemImageWidth
            return InnerVH(itemView)
        }

        override fun onBindViewHolder(holder: InnerVH, position: Int) {
            holder.bindData(getItem(position), mRatioWidth, mRatioHeight)
        }

        // Uses 500, not template 1's 450, so the two templates' rows are never swapped through a
        // shared pool.
        override fun getItemViewType(position: Int): Int {
            //共享的RecycledViewPool中此类item专用的viewType
            return 500
        }
    }

    /**
     * The list comparison uses element equality. An equal list with a changed ratio keeps the old
     * ratio, since nothing is rebound.
     */
    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbTextVTemplate2VM) {
            val vmItems = data.vmItems
            // Rebinds only when the list changed: null versus non-null, a different size, or other
            // items or order. The ratio is not compared.
            if (vmItems != mCacheItems) {
                mCacheItems = data.vmItems
                // The ratio is set before replaceAll so the refilled cards pick it up.
                mAdapter.setDimensionRation(data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var mData: InfoFlowVItem2VM? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowVItem2VM, ratioWidth: Int, ratioHeight: Int) {
            this.mData = data
            val imageLayout = itemView.findViewById(R.id.imageLayout) as DimensionRatioCardView
            imageLayout.setDimensionRatio(ratioWidth, ratioHeight)

            val image = itemView.findViewById(R.id.image) as ImageView
            image.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)

            val imageLayer = itemView.findViewById<View>(R.id.imageLayer)
            // The layer's alpha comes straight from the item. For example, 0 makes the overlay
            // invisible and 1 makes it fully opaque.
            imageLayer.alpha = data.vmLayerTransparency

            // A null or empty title makes the text INVISIBLE, not GONE. The view keeps its space,
            // so the card layout does not shift between items. The bottom note below follows the
            // same rule.
            if (data.vmTitle.isNullOrEmpty()) {
                val imageTitle = itemView.findViewById(R.id.imageTitle) as TextView
                imageTitle.visibility = View.INVISIBLE
            } else {
                val imageTitle = itemView.findViewById(R.id.imageTitle) as TextView
                imageTitle.visibility = View.VISIBLE
                imageTitle.text = data.vmTitle
            }

            val imageDesc = itemView.findViewById(R.id.imageDesc) as TextView
            if (data.vmThumbBottomDesc.isNullOrEmpty()) {
                imageDesc.visibility = View.INVISIBLE
            } else {
                imageDesc.visibility = View.VISIBLE
                imageDesc.text = data.vmThumbBottomDesc
            }

            // Subtitle and count are set without a visibility check. A null value leaves the
            // TextView empty but still laid out.
            val title = itemView.findViewById(R.id.title) as TextView
            title.text = data.vmSubTitle

            val countText = itemView.findViewById(R.id.countText) as TextView
            countText.text = data.vmTextBottomDesc
        }

        /**
         * Does nothing if no item has been bound. Any Throwable from the action is routed to the
         * UI exception handler.
         */
        override fun onClick(v: View) {
            try {
                mData?.execVmAction(v.context)
            } catch (ex: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(v.context, ex)
            }
        }
    }
    //endregion
}
