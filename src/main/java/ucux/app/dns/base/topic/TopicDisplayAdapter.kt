/*
 * Adapter for a list of topics in which every row uses the one view type fixed at construction. It
 * also acts as the TopicAdapterContext for the nested comment lists, so all rows share one view
 * pool and one name-span stack. updateItem, findItem and removeItem match topics by key, act only
 * on the first match, and do nothing when there is no match. The list passed in is sorted once
 * with the parent's comparator.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import java.util.Stack
import ucux.app.components.NameClickSpan
import ucux.frame.app.printDebug
import ucux.model.sns.TopicDisplay

/**
 * 基础动态适配器
 */

open class TopicDisplayAdapter(val type: Int, val parentCtx: TopicAdapterParentContext, topics: MutableList<TopicDisplay>) : QuickRecycleAdapter<TopicDisplay, BaseTopicDisplayVH>(parentCtx.ctx, topics), TopicAdapterContext {

    /**
     * Created on first use and shared by every row's comment list, so spans dropped by one row can
     * be reused by another.
     */
    override val favNameSpanStack: Stack<NameClickSpan> by lazy { Stack<NameClickSpan>() }

    /**
     * A single pool for all nested comment lists, so comment views recycle across topics.
     */
    override val viewPool: RecyclerView.RecycledViewPool by lazy { RecyclerView.RecycledViewPool() }

    val inflater: LayoutInflater = parentCtx.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val datas: List<TopicDisplay>
        get() = mDataList


    init {
        // Sorts the caller's list in place.
        if (topics.isNotEmpty()) topics.sortWith(parentCtx.comparator)
    }

    /**
     * 创建view holder
     *
     * parent: 父容器
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTopicDisplayVH {
        // TYPE_SUB_LIST gets the full holder; TYPE_MAIN_LIST and any other type get the thumbnail
        // holder.
        return if (viewType == TYPE_SUB_LIST){
            TopicFullDisplayExtVH(parentCtx.ctx,parent,this,parentCtx)
        }else{
            TopicThumbDisplayVH(parentCtx.ctx,parent,this,parentCtx)
        }
    }

    /**
     * 绑定数据
     *
     * holder: 持有者
     * position: 位置
     */
    override fun onBindViewHolder(holder: BaseTopicDisplayVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the construction type, so one adapter never mixes these two
        // holders.
        return type
    }

    /**
     * 更新item
     */
    fun updateItem(data: TopicDisplay) {
        // Matching is by key rather than identity, so a new copy of a topic replaces the stored
        // one.
        val idx = mDataList.indexOfFirst {
            it.key == data.key
        }
        printDebug("找到了更新数据 $idx","TopicDisplayAdapter")
        if ( idx >= 0) {
            mDataList[idx] = data
            // Refreshes the whole list rather than the single row.
            notifyDataSetChanged()
        }
    }

    fun findItem(data: TopicDisplay):TopicDisplay? {
        val idx = mDataList.indexOfFirst {
            it.key == data.key
        }
        return if (idx >= 0){
            // Returns the stored instance, which may be a different object from the argument.
            mDataList[idx]
        }else null
    }

    fun removeItem(data: TopicDisplay){
        val idx = mDataList.indexOfFirst {
            it.key == data.key
        }
        if (idx >= 0){
            mDataList.removeAt(idx)
            notifyDataSetChanged()
        }
    }

    override fun replaceAll(elem: List<TopicDisplay>?) {
        // A null list clears the adapter instead of being passed to the base class.
        if (elem == null){
            clear()
        }else{
            super.replaceAll(elem)
        }
    }

    companion object {

        /**
         * 主列表
         */
        const val TYPE_MAIN_LIST = 1

        /**
         *  子列表
         */
        const val TYPE_SUB_LIST = 2

        /**
         * 子列表头部
         */
        const val TYPE_SUB_LIST_HEADER = 3


        /**
         * 主列表Adapter
         */
        fun newMainListAdapter(parentCtx: TopicAdapterParentContext, topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayAdapter {
            return newAdapter(TYPE_MAIN_LIST,parentCtx,topics)
        }

        /**
         * 子列表Adapter
         */
        fun newSubListAdapter(parentCtx: TopicAdapterParentContext,parentTopic:TopicDisplay,topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayHeadAdapter {
            // The returned adapter shows parentTopic as a header above the topics.
            return TopicDisplayHeadAdapter(parentTopic,parentCtx,topics)
        }

        private fun newAdapter(type: Int, parentCtx: TopicAdapterParentContext, topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayAdapter {
            return TopicDisplayAdapter(type,parentCtx,topics)
        }
    }


}
