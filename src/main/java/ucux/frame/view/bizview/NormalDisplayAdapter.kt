/*
 * Supplies NormalDisplayItem rows to a RecyclerView, inflating each row from
 * biz_view_normal_display_item and leaving binding to NormalItemVH. It also answers the position
 * checks that ItemDecorationLinearBlock makes through BlockAttrChecker, deciding top edge, bottom
 * edge and inner dividers from itemCount alone.
 */
package ucux.frame.view.bizview

import andme.core.widget.recycler.ItemDecorationLinearBlock
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ms.view.QuickRecycleAdapter
import ucux.entity.common.diplaytmp.NormalDisplayItem
import ucux.frame.R

class NormalDisplayAdapter(val ctx: Context) : QuickRecycleAdapter<NormalDisplayItem, NormalItemVH>(ctx), ItemDecorationLinearBlock.BlockAttrChecker {
    override fun isBottomEdge(position: Int): Boolean {
        return isLastItem(position)
    }

    override fun isBlockDivider(position: Int): Boolean {
        // Every row but the last gets a divider, so with one item position 0 is both top and
        // bottom edge and has no divider.
        return position != itemCount - 1
    }

    override fun isLastItem(position: Int): Boolean {
        return position == itemCount - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalItemVH {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return NormalItemVH(inflater.inflate(R.layout.biz_view_normal_display_item, parent, false))
    }

    override fun onBindViewHolder(holder: NormalItemVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun isTopEdge(position: Int): Boolean {
        return position == 0
    }
}
