/*
 * Binds an info-flow template that shows a vertical list of picture-and-title rows inside a nested
 * RecyclerView. bindData lets BaseTitleVH bind its part, then passes the template's item list and
 * width/height ratio to an anonymous adapter. The adapter inflates an InnerVH for each row and
 * gives it the item and the shared ratio. Nested lists draw from a RecycledViewPool passed in from
 * outside, so rows use their own view type. Clicking a row runs that item's action.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor

import quateria.core.widget.DimensionRatioImageView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.v4.infoflow.infoFlowDividerColor
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem1VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate1VM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

/**
 * 类说明:标题 + 图文竖版(比例可设置) + 标题 + 无序列表
 */

internal class ThumbTextVTemplate1VH(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    /**
     * Inflates the template layout without attaching it to group. The same inflater later builds
     * the inner rows.
     */
    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
    : this(inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_1, group, false), inflater, viewPool)

    //region cache

    //使用了RecycledPool，需要缓存
    private var mCacheItems: List<InfoFlowVItem1VM>? = null

    /**
     * Built at construction from itemView's context. bindData fills its ratio through
     * setDimensionRation before each refill.
     */
    private val mAdapter: DimensionRatioAdapter<InfoFlowVItem1VM, InnerVH> = object : DimensionRatioAdapter<InfoFlowVItem1VM, InnerVH>(itemView.context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
            val itemView = inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_1_item, parent, false)
            return InnerVH(itemView)
        }

        override fun onBindViewHolder(holder: InnerVH, position: Int) {
            // Every row gets the same adapter-wide ratio, so all images in one list share one
            // shape.
            holder.bindData(getItem(position), mRatioWidth, mRatioHeight)
        }

        // A constant type for every position keeps row holders of other layouts in the shared pool
        // from being handed to this adapter.
        override fun getItemViewType(position: Int): Int {
            //共享的RecycledViewPool中此类item专用的viewType
            return 450
        }
    }

    private val recycler: RecyclerView = itemView.findViewById(R.id.info_flow_item_inner_recycler)

    init {
        // Sharing the pool lets each row of this template reuse inner row views instead of
        // inflating every list anew.
        recycler.setRecycledViewPool(viewPool)
        recycler.layoutManager = LinearLayoutManager(recycler.context)///需要设置,否则无法显示
        recycler.addItemDecoration(ItemDecorationLinearColor(1, infoFlowDividerColor, 1, false, false))
        recycler.adapter = mAdapter
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbTextVTemplate1VM) {
            val vmItems = data.vmItems
            // Rebinds only when the list really changed: null versus non-null, a different size,
            // or other items or order. The ratio is not compared.
            if (vmItems != mCacheItems) {
                mCacheItems = data.vmItems
                // The ratio is set before replaceAll so the refilled rows pick it up. A new ratio
                // with an equal list is skipped, leaving the old shape.
                mAdapter.setDimensionRation(data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    /**
     * Keeps the item it last bound, so the listener registered once in init acts on the current
     * item after recycling.
     */
    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var mData: InfoFlowVItem1VM? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowVItem1VM, ratioWidth: Int, ratioHeight: Int) {
            this.mData = data
            val image = itemView.findViewById(R.id.image) as DimensionRatioImageView
            image.setDimensionRatio(ratioWidth, ratioHeight)
            image.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)

            val title = itemView.findViewById(R.id.title) as TextView
            title.text = data.vmTitle

            val arrow = itemView.findViewById(R.id.arrow) as ImageView
            // Shows the arrow only when the item has an action. A null or empty action hides it
            // with GONE, so it takes no space.
            if (data.vmAction.isNullOrEmpty())
                arrow.visibility = View.GONE
            else
                arrow.visibility = View.VISIBLE
        }

        /**
         * A click before any bind does nothing. Any Throwable from the action goes to the UI
         * exception handler instead of escaping the click.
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
