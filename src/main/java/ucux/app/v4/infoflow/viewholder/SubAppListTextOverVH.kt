/*
 * Shows a horizontal row of sub-app cards, each a background image with an optional title over it.
 * bindData computes one card size from the screen width, the number of cards to show and a
 * width:height ratio. It then either replaces the adapter's items or, if only the size changed,
 * rebinds the existing ones. onBindViewHolder pushes the current itemWidth and itemHeight into
 * each ItemVH, so the size must be computed before the adapter is refreshed. The inner
 * RecyclerView takes its view pool from the caller.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.adapter.QuickRecycleAdapter

import kotlin.math.roundToInt

import ucux.app.R
import ucux.app.v4.infoflow.infoFlowHorizontalPadding
import ucux.app.v4.infoflow.infoFlowItemMarin
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SubAppTextOverListVM
import ucux.app.v4.infoflow.viewmodel.SubAppTextOverVM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class SubAppListTextOverVH(itemView: View, viewPool: RecyclerView.RecycledViewPool) : BaseVH(itemView) {
    private val mAdapter: QuickRecycleAdapter<SubAppTextOverVM, ItemVH>
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * The -1 markers never match real input, so the first calculateItemSize call always computes a
     * size.
     */
    private var itemPreviousCount = -1f
    private var itemPreviousRatioWidth = -1
    private var itemPreviousRatioHeight = -1
    /**
     * The list last handed to the adapter, compared on the next bind to detect changes.
     */
    private var datas: List<SubAppTextOverVM>? = null

    init {
        val ctx = itemView.context
        mAdapter = object : QuickRecycleAdapter<SubAppTextOverVM, ItemVH>(ctx) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
                val itemView = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
                    val layoutInflater = it as LayoutInflater
                    layoutInflater.inflate(R.layout.info_flow_item_sub_app_text_over_item, parent, false)
                }
                return ItemVH(itemView)
            }

            override fun onBindViewHolder(holder: ItemVH, position: Int) {
                // The size is applied before the data so that holders recycled from a differently
                // sized row are resized.
                holder.updateSize(itemWidth, itemHeight)
                holder.bindData(getItem(position))
            }

            override fun getItemViewType(position: Int): Int {
                // Every card returns this one view type. Holders in the passed-in pool are grouped
                // by type, so the number marks all of this adapter's cards.
                return 400
            }
        }
        val recycle = itemView.findViewById<View>(R.id.recycler) as RecyclerView
        recycle.run {
            setRecycledViewPool(viewPool)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ItemDecorationLinearColor(infoFlowItemMarin, 0, 0, false,false))
            adapter = mAdapter
        }
    }

    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) :
            this(inflater.inflate(R.layout.info_flow_item_sub_app_text_over, group, false), viewPool)

    override fun bindData(data: BaseTempleVM) {
        if (data is SubAppTextOverListVM) {
            val newDatas = data.vmSubApps
            val oldDatas = datas
            // Order is compared here. A reordered list with the same items counts as changed and
            // is re-applied. Null followed by null counts as unchanged.
            val needUpdate = if (newDatas == null) {
                oldDatas != null
            } else {
                if (oldDatas == null) {
                    true
                } else if (newDatas.size != oldDatas.size) {
                    true
                } else if (newDatas != oldDatas) {
                    true
                } else {
                    false
                }
            }
            val oldWidth = itemWidth
            val oldHeight = itemHeight
            // The size is calculated before replaceAll so that onBindViewHolder applies the
            // new itemWidth and itemHeight. A null list has nothing to size.
            if (newDatas != null)
                calculateItemSize(data.vmDisplayCnt, data.vmRatioWidth, data.vmRatioHeight)
            if (needUpdate) {
                mAdapter.replaceAll(data.vmSubApps)
                datas = data.vmSubApps
            } else if (oldWidth != itemWidth || oldHeight != itemHeight) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun calculateItemSize(displayCount: Float, ratioWith: Int, ratioHeight: Int) {
        // Sizes are recomputed only when the display count or the ratio changes.
        if (itemPreviousCount != displayCount || itemPreviousRatioWidth != ratioWith || itemPreviousRatioHeight != ratioHeight) {
            // The margin count uses the truncated display count. For example, 2.5 cards gives 2
            // margins.
            val totalMargin = infoFlowItemMarin * displayCount.toInt()
            val displayWidth = AMCore.mApp.resources.displayMetrics.widthPixels
            // Example with a 1080px screen, a margin of 20, a padding of 40 and a count of 2.5:
            // (1080 - 40 - 40) / 2.5 = 400. With ratio 4:3 the height is 400/4*3 = 300. A
            // ratioWith of 0 throws ArithmeticException.
            val itemExpectWidth: Float = (displayWidth - totalMargin - infoFlowHorizontalPadding) / displayCount
            itemWidth = itemExpectWidth.roundToInt()
            itemHeight = itemWidth / ratioWith * ratioHeight
            itemPreviousCount = displayCount
            itemPreviousRatioWidth = ratioWith
            itemPreviousRatioHeight = ratioHeight
        }
    }

    private class ItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Null until the first bindData; a click before then does nothing.
         */
        private var mData: SubAppTextOverVM? = null
        private var mWith: Int = 0
        private var mHeight: Int = 0

        init {
            this.itemView.setOnClickListener(this)
        }

        /**
         * Layout is touched only when the size differs. The root always has params, because
         * onCreateViewHolder inflates it against the parent. The image is resized together with
         * the root.
         */
        fun updateSize(with: Int, height: Int) {
            if (mWith != with || mHeight != height) {
                mWith = with
                mHeight = height
                val layoutParamsRoot = itemView.layoutParams
                layoutParamsRoot.width = mWith
                layoutParamsRoot.height = mHeight
                itemView.layoutParams = layoutParamsRoot
                val bgImage = itemView.findViewById<View>(R.id.bgImage) as ImageView
                val layoutParamsImage = bgImage.layoutParams
                layoutParamsImage.width = mWith
                layoutParamsImage.height = mHeight
                bgImage.layoutParams = layoutParamsImage
            }
        }

        override fun onClick(v: View) {
            val ctx = v.context
            try {
                // Any exception from the action goes to the app's UI exception handler instead of
                // escaping the click.
                mData?.execVmAction(v.context)
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(ctx, e)
            }
        }

        fun bindData(data: SubAppTextOverVM) {
            this.mData = data
            val title = itemView.findViewById<View>(R.id.titleText) as TextView
            // A null or empty title hides the text, leaving only the image.
            if (data.vmTitle.isNullOrEmpty()) {
                title.visibility = View.GONE
            } else {
                title.visibility = View.VISIBLE
                title.text = data.vmTitle
            }
            val thumb = itemView.findViewById<View>(R.id.bgImage) as ImageView
            thumb.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
        }
    }
}
