/*
 * Host callbacks a comment row needs: comment tap, delete tap, list ordering, and whether a
 * comment shows delete.
 */
package ucux.app.dns.base.comment

import java.util.Comparator

import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.impl.TopicCommentDisplay

interface TopicCommentContext : TopicAdapterItemContext {

    fun onAdapterCommentClick(data: TopicCommentDisplay)
    fun onAdapterDeleteClick(data: TopicCommentDisplay)
    val comparator: Comparator<in TopicCommentDisplay>
    fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean
}
