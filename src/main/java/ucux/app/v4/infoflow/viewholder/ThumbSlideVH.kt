/*
 * Shows a strip of thumbnails that scrolls sideways, under a title, inside an info-flow list. The
 * constructor works out one thumbnail size from the screen width. It builds an adapter whose inner
 * holders all take that fixed size, then attaches the adapter and a shared RecycledViewPool to the
 * inner recycler. bindData lets BaseTitleVH bind the title, then replaces the adapter's items only
 * when the ThumbSlideVM list differs from the one bound last. Tapping a thumbnail runs its view
 * model's action, and any error it throws goes to the UI exception handler.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.exceptionHandlerAM
import andme.core.mApp
import andme.core.widget.recycler.ItemDecorationLinearColor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.dimen
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowItemVM
import ucux.app.v4.infoflow.viewmodel.ThumbSlideVM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.widget.toScale16To9ByWidth
import ucux.mdl.ygxy.Ygxy

class ThumbSlideVH(itemView: View
                   , val inflater: LayoutInflater
                   ,viewPool:RecyclerView.RecycledViewPool) :BaseTitleVH(itemView){
    /**
     * Computed once in init and handed to every InnerVH, so all thumbnails in the strip share one
     * size.
     */
    private val itemWidth : Int
    private val itemHeight : Int
    private val mAdapter :QuickRecycleAdapter<InfoFlowItemVM, InnerVH>

    /**
     * The list last given to the adapter, null until then, so the first bind of a non-null list
     * always fills the adapter.
     */
    private var datas: List<InfoFlowItemVM>? = null

    init {
        val padding = CoreApp.instance().dimen(R.dimen.info_flow_horizontal_padding)
        // two items per screen width, leaving room for the paddings around them
        itemWidth = ((mApp.resources.displayMetrics.widthPixels - (4.5 * padding)) / 2).toInt()
        // With a screen 1080 px wide and a 24 px padding, itemWidth is (1080 - 108) / 2 = 486.
        // itemHeight is that width passed through toScale16To9ByWidth.
        itemHeight = itemWidth.toScale16To9ByWidth()

        mAdapter = object : QuickRecycleAdapter<InfoFlowItemVM, InnerVH>(itemView.context){

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
                return InnerVH(inflater.inflate(R.layout.info_flow_item_thumb_slide_item, parent, false),itemWidth,itemHeight)
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position))
            }

            // Every thumbnail has type 1004. The shared pool hands out recycled holders by view
            // type, so another adapter using this pool with the same number would receive these
            // InnerVH views.
            override fun getItemViewType(position: Int): Int {
                return 1004
            }
        }

        itemView.findViewById<RecyclerView>(R.id.recycler).also {
            // The pool comes from the caller, so strips in different rows can reuse each other's
            // thumbnail views.
            it.setRecycledViewPool(viewPool)
            it.layoutManager = LinearLayoutManager(it.context,LinearLayoutManager.HORIZONTAL,false)
            it.addItemDecoration(ItemDecorationLinearColor(padding, -1, 0, true))
            it.adapter = mAdapter
        }
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbSlideVM) {
            val items = data.vmItems
            val cached = datas
            // the same items in the same order count as unchanged
            val sameContent = items == cached
            // Rebinding the same items skips replaceAll, so thumbnails aren't reloaded. A
            // reordered list is rebound.
            if (!sameContent) {
                mAdapter.replaceAll(data.vmItems)
                datas = data.vmItems
            }
        }
    }

    constructor(inflater: LayoutInflater, group: ViewGroup,viewPool:RecyclerView.RecycledViewPool) : this(
        inflater.inflate(R.layout.info_flow_item_thumb_slide, group, false),inflater,viewPool)

    private class InnerVH(itemView:View,itemWidth:Int,itemHeight:Int) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var mData: InfoFlowItemVM? = null

        init {
            // If the inflated view has no layout params, new ones are created. In either case
            // width and height are forced to the computed size, whatever the item layout declares.
            itemView.layoutParams = (itemView.layoutParams ?: ViewGroup.LayoutParams(itemWidth, itemHeight)).apply {
                width = itemWidth
                height = itemHeight
            }
            itemView.findViewById<ImageView>(R.id.imageView).also {
                it.layoutParams = it.layoutParams.also {
                    it.height = itemHeight
                    it.width = itemWidth
                }
            }

            // Only the image takes clicks, so a tap on any other part of the item does nothing.
            itemView.findViewById<ImageView>(R.id.imageView).setOnClickListener(this)
        }

        fun bindData(data: InfoFlowItemVM) {
            mData = data
            itemView.findViewById<ImageView>(R.id.imageView).loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
        }

        // Before the first bindData, mData is null and a tap does nothing. Any Throwable from the
        // action is caught here, so it never escapes the click callback.
        override fun onClick(v: View) {
            try {
                mData?.execVmAction(v.context)
            } catch (e: Throwable) {
                exceptionHandlerAM.handleUIException(v.context, e)
            }
        }
    }
}
