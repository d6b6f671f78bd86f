/*
 * Sub-list adapter that shows a main topic as a header row at position 0 and pushes the topic list
 * down by one. The item count, item lookup, view type and binding all account for that one-row
 * offset. The header row uses HeadTopicVH, and the remaining rows use the TYPE_SUB_LIST holder.
 */
package ucux.app.dns.base.topic

import android.view.ViewGroup
import ucux.model.sns.TopicDisplay

class TopicDisplayHeadAdapter(mainTopic: TopicDisplay,parentCtx: TopicAdapterParentContext,topics: MutableList<TopicDisplay>) : TopicDisplayAdapter(TopicDisplayAdapter.TYPE_SUB_LIST,parentCtx,topics) {

    lateinit var mMainTopic: TopicDisplay

    init {
        mMainTopic = mainTopic
    }


    fun updateMainTopic(data: TopicDisplay?){
        // A null topic leaves the current header unchanged.
        if (data == null ) return
            mMainTopic = data
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // One extra row for the header, so 3 topics give 4 rows.
        return super.getItemCount() + 1
    }

    override fun getItem(position: Int): TopicDisplay {
        // Row 1 maps to list index 0.
        return super.getItem(position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTopicDisplayVH {
        return if (viewType == TYPE_SUB_LIST_HEADER) HeadTopicVH(parentCtx.ctx,parent,parentCtx) else super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseTopicDisplayVH, position: Int) {
        if (position == 0){
            holder.bindData(mMainTopic)
        }else{
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Rows after the header keep the base type, TYPE_SUB_LIST.
        return if (position == 0) TYPE_SUB_LIST_HEADER else super.getItemViewType(position - 1)
    }

}
