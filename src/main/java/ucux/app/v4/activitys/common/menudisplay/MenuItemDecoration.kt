/*
 * Builds ItemDecorationLinearBlock decorations for menu lists in which consecutive items sharing
 * menuDisplayGSno form one block. createCheck answers the decoration's per-position questions by
 * comparing an item's menuDisplayGSno with its neighbours in the adapter. The create overloads
 * combine such a checker with the app's divider colors and sizes. The adapter-based create leaves
 * showLastGroupDivider at false.
 */
package ucux.app.v4.activitys.common.menudisplay

import andme.core.widget.recycler.ItemDecorationLinearBlock
import andme.core.widget.recycler.ItemDecorationLinearBlock.BlockAttrChecker
import android.content.Context
import androidx.core.content.ContextCompat
import ucux.app.R

class MenuItemDecoration{
    companion object {
        fun create(ctx: Context, checker: BlockAttrChecker, showLastGroupDivider:Boolean = false)
                : ItemDecorationLinearBlock {

            val decorationColor = ContextCompat.getColor(ctx, R.color.color_divider)
            val blockDividerLeftMargin = ctx.resources.getDimensionPixelSize(R.dimen.line_left_padding_15)
            val groupDividerSize = ctx.resources.getDimensionPixelSize(R.dimen.margin_view_big)
            // Block edges and in-block dividers share color_divider. The in-block divider gets a
            // left margin of line_left_padding_15 with a white margin color. Groups are separated
            // by margin_view_big in background_color.
            return ItemDecorationLinearBlock.Builder(checker)
                    .setBlockEdgeColor(decorationColor)
                    .setBlockDividerColor(decorationColor)
                    .setBlockDividerLeftMargin(blockDividerLeftMargin)
                    .setBlockDividerMarginColor(ctx.resources.getColor(R.color.white))
                    .setGroupDividerColor(ctx.resources.getColor(R.color.background_color))
                    .setGroupDividerSize(groupDividerSize)
                    .isShowLastGroupDivider(showLastGroupDivider)
                    .build()
        }
        fun create(ctx: Context, adapter: MenuDisplayAdapter): ItemDecorationLinearBlock {
            return create(ctx, createCheck(adapter))
        }

        fun createCheck(adapter: MenuDisplayAdapter): BlockAttrChecker {
            // For GSno values [1, 1, 2]: position 0 is a top edge with a block divider under it.
            // Position 1 is a bottom edge with no divider. Position 2 is both a top and a bottom
            // edge and also the last item.
            return object : BlockAttrChecker {
                override fun isLastItem(position: Int): Boolean {
                    return position == adapter.getItemCount() - 1
                }

                override fun isTopEdge(position: Int): Boolean {
                    if (position == 0) return true
                    // Any exception from getItem, such as a position outside the list, is printed
                    // and the position is then treated as not an edge.
                    try {
                        val pre = adapter.getItem(position - 1)
                        val cur = adapter.getItem(position)
                        if (pre.menuDisplayGSno != cur.menuDisplayGSno) return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }

                override fun isBottomEdge(position: Int): Boolean {
                    try {
                        if (position == adapter.getItemCount() - 1) return true
                        val next = adapter.getItem(position + 1)
                        val cur = adapter.getItem(position)
                        if (next.menuDisplayGSno != cur.menuDisplayGSno) return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }

                override fun isBlockDivider(position: Int): Boolean {
                    try {
                        // The last item never gets an in-block divider; any other item gets one
                        // only when the next item is in the same group.
                        if (position == adapter.getItemCount() - 1) return false
                        val pre = adapter.getItem(position)
                        val next = adapter.getItem(position + 1)
                        if (pre.menuDisplayGSno == next.menuDisplayGSno) return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }
            }
        }
    }
}
