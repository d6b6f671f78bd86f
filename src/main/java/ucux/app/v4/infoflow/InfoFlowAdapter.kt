/*
 * Turns a list of BaseTempleVM items into info-flow cards for a RecyclerView. Each item's viewType
 * picks a holder class in onCreateViewHolder, and the holder binds the item. Holders with nested
 * lists share one RecycledViewPool. The adapter also answers InfoFlowItemDecoration about whether
 * to draw a divider below a position.
 */
package ucux.app.v4.infoflow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.app.v4.infoflow.viewholder.BaseVH
import ucux.app.v4.infoflow.viewholder.ButtonCross1VH
import ucux.app.v4.infoflow.viewholder.FullBannerVH
import ucux.app.v4.infoflow.viewholder.PaddingBannerVH
import ucux.app.v4.infoflow.viewholder.SplitVH
import ucux.app.v4.infoflow.viewholder.SubAppListTextOverVH
import ucux.app.v4.infoflow.viewholder.SubAppListVH
import ucux.app.v4.infoflow.viewholder.ThumbCross1VH
import ucux.app.v4.infoflow.viewholder.ThumbCross2VH
import ucux.app.v4.infoflow.viewholder.ThumbCrossVH
import ucux.app.v4.infoflow.viewholder.ThumbSlideVH
import ucux.app.v4.infoflow.viewholder.ThumbTextHCross1VH
import ucux.app.v4.infoflow.viewholder.ThumbTextHCross2VH
import ucux.app.v4.infoflow.viewholder.ThumbTextVTemplate1VH
import ucux.app.v4.infoflow.viewholder.ThumbTextVTemplate2VH
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCrossVM

class InfoFlowAdapter : QuickRecycleAdapter<BaseTempleVM, BaseVH>, InfoFlowItemDecoration.ExamineItemDecoration {

    /**
     * This initializer runs after the QuickRecycleAdapter constructor, which is why mCtx can be
     * read here.
     */
    private val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * The pool is passed to the holders for types 2, 4, 6 and 8 to 12, so their inner views can be
     * reused across cards.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * A divider is drawn only between two neighbouring items whose types are both in this list.
     */
    private val drawEndingDividerViewTypes = listOf(5, 6, 9, 10, 11, 12)

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, datas: List<BaseTempleVM>) : super(ctx, datas)

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        // Type numbers 2 to 13 map straight to layouts, and 50 and 51 come from the banner
        // constants. Any other type gets an empty TextView holder, so unknown data shows as a
        // blank row.
        return when (viewType) {
            SUB_VIEW_TYPE_BANNER_FULL -> FullBannerVH(inflater, parent)
            SUB_VIEW_TYPE_BANNER_WINDOW -> PaddingBannerVH(inflater, parent)
            2 -> SubAppListVH(inflater, parent, viewPool)
            3 -> SplitVH(mCtx)
            4 -> ThumbSlideVH(inflater, parent, viewPool)
            5 -> ThumbCross1VH(inflater, parent,)
            6 -> ThumbCross2VH(inflater, parent, viewPool)
            7 -> ButtonCross1VH(inflater, parent)
            8 -> SubAppListTextOverVH(inflater, parent, viewPool)
            9 -> ThumbTextVTemplate1VH(inflater, parent, viewPool)
            10 -> ThumbTextVTemplate2VH(inflater, parent, viewPool)
            11 -> ThumbTextHCross1VH(inflater, parent, viewPool)
            12 -> ThumbTextHCross2VH(inflater, parent, viewPool)
            13 -> ThumbCrossVH(inflater, parent)
            else -> object : BaseVH(TextView(mCtx)) {
                override fun bindData(data: BaseTempleVM) {
                    //空实现
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun isDrawDividerEnding(position: Int): Boolean {
        // The last item never gets an ending divider. With 5 items, itemCount - 1 = 4, so only
        // positions 0 to 3 can return true.
        if (position < 0 || position >= itemCount - 1) return false
        val item = getItem(position)
        // A ThumbCrossVM item decides through its own flag, whatever its neighbour is.
        if (item is ThumbCrossVM) {
            return item.vmShowEndingDivider
        }
        // For example, types 5 then 9 return true, while types 5 then 7 return false.
        return drawEndingDividerViewTypes.contains(getItemViewType(position))
                && drawEndingDividerViewTypes.contains(getItemViewType(position + 1))
    }
}
