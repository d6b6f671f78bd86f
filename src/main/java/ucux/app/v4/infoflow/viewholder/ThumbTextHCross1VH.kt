/*
 * Shows a titled, vertically stacked list of rows inside one info-flow item, each row a thumbnail
 * with three texts. The secondary constructor inflates the container layout. init builds the
 * adapter, connects the inner recycler to the caller's RecycledViewPool and a vertical
 * LinearLayoutManager, and attaches the adapter. bindData lets BaseTitleVH handle the title, then
 * sends the ThumbTextH1VM items to the adapter only when they differ from the cached list. A tap
 * on a row runs that row's view model action.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.exceptionHandlerAM
import andme.core.widget.recycler.ItemDecorationLinearColor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.dimen
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowHItem1VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextH1VM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbTextHCross1VH(itemView: View
                         , val inflater: LayoutInflater
                         , viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {
    private val mAdapter: QuickRecycleAdapter<InfoFlowHItem1VM, InnerVH>
    /**
     * Public, and assigned once in init after the adapter exists.
     */
    val recycler:RecyclerView

    /**
     * The list last sent to replaceAll; it stays null until a ThumbTextH1VM is bound.
     */
    private var mCacheItems:List<InfoFlowHItem1VM>? = null

    constructor(inflater: LayoutInflater, group: ViewGroup,viewPool:RecyclerView.RecycledViewPool) : this(
        inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false),inflater,viewPool)


    init {
        mAdapter = object : QuickRecycleAdapter<InfoFlowHItem1VM,InnerVH>(itemView.context){

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
                return InnerVH(this@ThumbTextHCross1VH.inflater
                        .inflate(R.layout.info_flow_item_thumb_text_hcross1_item, parent, false))
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position))
            }

            // All rows share type 550. The shared pool hands out recycled holders by this number,
            // so no other adapter using the same pool may use it for a different holder class.
            override fun getItemViewType(position: Int): Int {
                return 550
            }
        }

        recycler = itemView.findViewById<View>(R.id.info_flow_item_inner_recycler) as RecyclerView
        recycler.setRecycledViewPool(viewPool)
        // Only a context is given, so the list runs vertically and is not reversed.
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        val itemDecorationPadding = recycler.context.dimen(R.dimen.info_flow_item_vertical_list_item_horizontal_margin)
        recycler.addItemDecoration(ItemDecorationLinearColor(itemDecorationPadding, 0, 1,false, false))
        recycler.adapter = mAdapter
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        // For any other view model, only the title is bound and the rows keep their earlier items.
        val vm = data as? ThumbTextH1VM ?: return
        val collection = vm.vmItems
        val cached = mCacheItems
        // the same items in the same order count as unchanged
        val sameContent = collection == cached
        // Items are compared with equals, so they must implement equals for the skip to work.
        // Otherwise every bind replaces the list.
        if(!sameContent){
            mCacheItems = collection
            mAdapter.replaceAll(collection)
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var mData: InfoFlowHItem1VM? = null

        init {
            // The whole row takes clicks, not just the cover image.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            try {
                mData?.execVmAction(v.context)
            } catch (e: Throwable) {
                exceptionHandlerAM.handleUIException(v.context, e)
            }
        }

        /**
         * Views are looked up again on each bind instead of held in fields. Each call rewrites the
         * image and all three texts, so a reused row keeps no text from the item it showed before.
         */
        fun bindData(data: InfoFlowHItem1VM) {
            mData = data

            itemView.findViewById<ImageView>(R.id.coverImage).loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
            itemView.findViewById<TextView>(R.id.titleText).text = data.vmTitle
            itemView.findViewById<TextView>(R.id.descText).text = data.vmSubTitle
            itemView.findViewById<TextView>(R.id.countText).text = data.vmTextBottomDesc
        }
    }
}
