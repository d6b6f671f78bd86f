/*
 * Base for titled info-flow rows whose content is a nested two-column grid. The inner RecyclerView
 * shares the caller's RecycledViewPool, so rows of this kind reuse item holders. Grid spacing uses
 * infoFlowItemMarin and draws no outer edges.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationGrid
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.v4.infoflow.infoFlowHorizontalPadding
import ucux.app.v4.infoflow.infoFlowItemMarin

/**
 * 信息流 跨2列的ViewHolder
 */
abstract class Cross2BaseVH(itemView: View, val inflater: LayoutInflater, viewPool:RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    /**
     * Gives the width of one column: the screen width minus both horizontal paddings and one gap,
     * halved and truncated. For example, a width of 1080 with padding 30 and margin 20 gives
     * (1080-60-20)/2 = 500.
     */
    val itemImageWidth = ((AMCore.getMApp().getResources().getDisplayMetrics().widthPixels - infoFlowHorizontalPadding * 2 - infoFlowItemMarin).toDouble()/2).toInt()

    val recycler:RecyclerView

    init {
        recycler = itemView.findViewById(R.id.info_flow_item_inner_recycler)
        recycler!!.setRecycledViewPool(viewPool)
        recycler!!.layoutManager = GridLayoutManager(recycler!!.context,2)
        recycler!!.addItemDecoration( ItemDecorationGrid.Builder()
                .setDrawLREdge(false)
                .setDrawTBEdge(false)
                .setIncludeLREdge(false)
                .setIncludeTBEdge(false)
                .setDividerColor(0)
                .setSpanCount(2)
                .setSpaceSize(infoFlowItemMarin)
                .build())
    }

}
