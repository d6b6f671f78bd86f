/*
 * Callbacks that topic view holders use to reach the host: a Context plus handlers for comment
 * clicks, item clicks, long clicks and like clicks.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import ucux.model.sns.TopicDisplay

interface TopicAdapterItemContext{
    val ctx: Context

    /**
     * 评论按钮点击
     */
    fun onAdapterCommentClick(data: TopicDisplay)

    /**
     * 条目点击
     */
    fun onAdapterItemClick(item: View?)

    /**
     * 条目长按
     */
    fun onAdapterItemLongClick(item: View?): Boolean

    /**
     * 点赞点击
     */
    fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean = false)
}
