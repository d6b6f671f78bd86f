/*
 * Shows a NormalDisplayTemplate as a full-width, white, non-scrolling list of rows. The init block
 * sets a LinearLayoutManager, a block decoration that asks the same adapter where edges and
 * dividers fall, and then that adapter. bindData hides the view for a null template, or sorts its
 * Items and replaces the adapter contents.
 */
package ucux.frame.view.bizview

import andme.core.widget.recycler.ItemDecorationLinearBlock
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.dimen
import ucux.entity.common.diplaytmp.NormalDisplayTemplate
import ucux.frame.R
import ucux.mgr.cpt.Comparators

class NormalDisplayTemplateView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Declared above init so the lazy delegate exists when init first reads it, passing it to the
     * decoration builder before it becomes the adapter.
     */
    internal val mAdapter: NormalDisplayAdapter by lazy { NormalDisplayAdapter(context) }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
        layoutManager = LinearLayoutManager(context)
        // Dividers are inset by margin_view on both sides, and the inset area is painted white to
        // match the background.
        val space = context.dimen(R.dimen.margin_view)
        val color = context.resources.getColor(R.color.divider_gray)
        val blockDecoration = ItemDecorationLinearBlock.Builder(mAdapter)
                .setBlockEdgeColor(color)
                .setBlockEdgeSize(1)
                .setBlockDividerColor(color)
                .setBlockDividerSize(1)
                .setBlockDividerLeftMargin(space)
                .setBlockDividerRightMargin(space)
                .setBlockDividerMarginColor(Color.WHITE)
                .isShowFirstGroupDivider(false)
                .build()
        addItemDecoration(blockDecoration)
        adapter = mAdapter
        // Turned off so this list does not take part in nested scrolling with a scrolling parent.
        isNestedScrollingEnabled = false
    }

    fun bindData(data: NormalDisplayTemplate?) {
        if (data == null){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Sorts the template's own list in place with Comparators.SNO_CPT_ASC; a null Items leaves
        // the adapter empty.
        data.Items?.sortWith(Comparators.SNO_CPT_ASC)
        mAdapter.replaceAll(data.Items ?: emptyList())
    }
}
