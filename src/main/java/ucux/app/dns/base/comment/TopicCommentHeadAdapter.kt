/*
 * Wraps the comment list adapter so that a header row showing the main topic sits at position 0
 * and every comment moves down by one row. getItemViewType, onCreateViewHolder and
 * onBindViewHolder each handle position 0 or the header type themselves, and pass any other
 * position to the base adapter with one subtracted.
 */
package ucux.app.dns.base.comment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay

class TopicCommentHeadAdapter : TopicCommentAdapter{

    val mainTopic:TopicDisplay

    /**
     * The extra row is the header, so 3 comments give 4 rows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Positions at or past the base count step back by one: with 3 comments, getItem(3) reads
     * comment 2, while getItem(1) reads comment 1 unchanged.
     */
    override fun getItem(position:Int): TopicCommentDisplay {
        if (position >= super.getItemCount()) {
            return super.getItem(position - 1)
        }
        return super.getItem(position)
    }

    constructor(mainTopic: TopicDisplay, parentCtx: TopicCommentContext, datas: List<TopicCommentDisplay> = ArrayList()) : super(parentCtx, datas){
        this.mainTopic = mainTopic
    }

    companion object {
        private const val TYPE_HEADER = 1

        fun newAdapter(topic:TopicDisplay, parentCtx: TopicCommentContext, datas:List<TopicCommentDisplay> = ArrayList()): TopicCommentHeadAdapter {
            return TopicCommentHeadAdapter(topic, parentCtx, datas)
        }
    }
    /**
     * A header row needs parentCtx to also be a TopicAdapterItemContext, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return CommentHeadTopicVH(parentCtx.ctx, parent, parentCtx as TopicAdapterItemContext)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override
            /**
             * 我们知道 onBindViewHolder() 是根据下标获进行数据绑定的，getItem系列方法也是根据下标进行的数据获取。
             * 如果添加了 HeaderView 之后，position 下标和原来的下标不一致。
             * 所以，我们需要重写这些方法，根据当前 position 得到原来的真实下标，然后再调用 super 原来的方法进行处理。
             */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound for the header position.
        if (position == 0) {
            (holder as? CommentHeadTopicVH)?.bindData(mainTopic)
            return
        }
        super.onBindViewHolder(holder, position - 1)  //此语句关闭就无法显示讨论中的内容
    }

    override
            /**
             * 根据当前的 position 来生成对应的 ViewType：position == 0 时是头部，返回 TYPE_HEADER，
             * 否则按原来的真实下标返回原来的 ViewType。
             */
    fun getItemViewType(position: Int): Int {
        if (position == 0) return TYPE_HEADER
        // Adapter position 1 maps to comment 0 in the base adapter.
        return super.getItemViewType(position - 1)
    }

}
