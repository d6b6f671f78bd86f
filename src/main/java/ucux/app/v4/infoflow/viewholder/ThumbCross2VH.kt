/*
 * Shows a list of thumbnails in the RecyclerView provided by Cross2BaseVH, each one a
 * DimensionRatioImageView built in code. bindData hands the ThumbCross2VM's ratio and items to a
 * DimensionRatioAdapter, but only when the item list differs from the cached one. The adapter
 * passes its stored ratio to each InnerVH on bind, and a click on a thumbnail runs that item's
 * action.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import quateria.core.widget.DimensionRatioImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowItemVM
import ucux.app.v4.infoflow.viewmodel.ThumbCross2VM
import ucux.mdl.ygxy.Ygxy

class ThumbCross2VH : Cross2BaseVH {
    private val mAdapter: DimensionRatioAdapter<InfoFlowItemVM, InnerVH>
    /**
     * The list last handed to mAdapter. It stays null until the first differing list arrives.
     */
    private var mCacheItems: List<InfoFlowItemVM>? = null

    @JvmOverloads
    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) : this(
        inflater.inflate(
            R.layout.info_flow_item_recycler_with_title,
            group,
            false
        ), inflater, viewPool
    )

    constructor(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : super(
        itemView,
        inflater,
        viewPool
    ) {
        // mRatioWidth and mRatioHeight are the adapter's stored ratio, set through
        // setDimensionRation in bindData.
        mAdapter = object : DimensionRatioAdapter<InfoFlowItemVM, InnerVH>(itemView.context) {
            override fun getItemViewType(position: Int): Int {
                // The single view type 300 keys these image views in the shared view pool.
                return 300
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
                return InnerVH(createItemImageView())
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position), mRatioWidth, mRatioHeight)
            }
        }
        recycler.adapter = mAdapter
    }

    /**
     * Reads itemImageWidth at creation time, so views already created or pooled keep their earlier
     * width.
     */
    private fun createItemImageView(): DimensionRatioImageView {
        val view = DimensionRatioImageView(itemView.context)
        view.layoutParams =
            ViewGroup.LayoutParams(itemImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbCross2VM) {
            val vmItems = data.vmItems
            // Order is compared: the same elements in another order count as changed and
            // trigger a rebind.
            val cachedItems = mCacheItems
            // Rebind only when the item list content has changed
            val sameContent = vmItems == cachedItems
            // The ratio is updated only together with a list change. For example, the same items
            // with the ratio changed from 16:9 to 4:3 leave the adapter untouched.
            if (!sameContent) {
                mCacheItems = data.vmItems
                // The ratio is set before replaceAll, so holders bound for the new items pick up
                // the new ratio.
                mAdapter.setDimensionRation(data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(val view: DimensionRatioImageView) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private var mData: InfoFlowItemVM? = null

        init {
            view.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowItemVM, ratioWith: Int, ratioHeight: Int) {
            mData = data
            // The ratio is reapplied on every bind, because pooled views may have been used with
            // another ratio.
            view.setDimensionRatio(ratioWith, ratioHeight)
            Ygxy.loadCropAndRounding(view, data.vmThumb)
        }

        /**
         * Does nothing before the first bind. Any throwable from the action goes to the UI
         * exception handler instead of propagating.
         */
        override fun onClick(v: View) {
            val ctx = v.context
            try {
                if (mData != null) {
                    mData!!.execVmAction(v.context)
                }
            } catch (ex: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
            }
        }
    }

}
