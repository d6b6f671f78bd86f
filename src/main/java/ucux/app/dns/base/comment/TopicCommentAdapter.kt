/*
 * RecyclerView adapter that keeps comments ordered by the host context's comparator. The initial
 * list and every replaceAll, addAll or add are sorted again after the superclass applies the
 * change. Rows are TopicCommentVH holders, bound with a delete flag that the context decides per
 * item.
 */
package ucux.app.dns.base.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.impl.TopicCommentDisplay

open class TopicCommentAdapter(val parentCtx: TopicCommentContext, datas: List<TopicCommentDisplay> = mutableListOf())
    : QuickRecycleAdapter<TopicCommentDisplay, RecyclerView.ViewHolder>(parentCtx.ctx, datas) {

    init {
        sort()
    }

    private fun sort() {
        // Lists of zero or one item are already in order.
        if (itemCount > 1) {
            mDataList.sortWith(parentCtx.comparator)
        }
    }

    override fun replaceAll(elem: List<TopicCommentDisplay>?) {
        super.replaceAll(elem)
        sort()
    }

    override fun addAll(elem: List<TopicCommentDisplay>?): Boolean {
        val ret = super.addAll(elem)
        sort()
        return ret
    }

    override fun add(elem: TopicCommentDisplay) {
        super.add(elem)
        sort()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicCommentVH(parentCtx.ctx, parent, parentCtx)
    }

    /**
     * A holder that is not a TopicCommentVH is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as? TopicCommentVH)
                ?.bindValue(item, parentCtx.isShowAdapterDelete(item))
    }
}
