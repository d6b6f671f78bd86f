/*
 * Supplies the host-only sub-topic list. Refresh calls FBlogApi.getSubTopicsByHost with minID 0,
 * and load-more passes the caller's minID for paging. Newly sent sub-topics are appended at the
 * end of the adapter. Its comparator orders entries by topicID only when both entries have the
 * same uid.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter
import rx.Observable
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.frame.api.FBlogApi
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * Description: 楼层主题--子主题列表数据请求(只显示楼主发言)
 */
class SubTopicFloorHostPresenter(view: TopicDisplayView)
    : SubTopicPresenter(view) {

    override val comparator: Comparator<in TopicDisplay>? = Comparator<TopicDisplay> compare@ { lhs, rhs ->
        if (lhs !is FblogTopicDisplay || rhs !is FblogTopicDisplay) return@compare 0
        if (lhs.uid == rhs.uid) {
            // Same uid orders by topicID, e.g. 5 against 9 is negative so 5 comes first; a
            // differing uid returns 1 whichever side is lhs.
            return@compare lhs.topicID.compareTo(rhs.topicID)
        } else return@compare 1
    }

    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        adapter.add(data)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByHost(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByHost(roomID, topicID, minID)
    }
}
