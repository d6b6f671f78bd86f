/*
 * Supplies the descending sub-topic list. Refresh calls FBlogApi.getSubTopicsByDesending with
 * minID 0, and load-more passes the caller's minID. Newly sent sub-topics are inserted at adapter
 * index 0 so they appear at the top.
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
 * Description: 子主题列表数据请求(倒序)
 */
class SubTopicReversePresenter(view: TopicDisplayView)
    : SubTopicPresenter(view) {

    /**
     * This still compares topicID ascending, like the normal presenter; only the request and the
     * insert position differ.
     */
    override val comparator: Comparator<in TopicDisplay>? = Comparator<TopicDisplay> compare@ { lhs, rhs ->
        if (lhs !is FblogTopicDisplay
                || rhs !is FblogTopicDisplay) 0
        else lhs.topicID.compareTo(rhs.topicID)
    }

    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        adapter.add(data, 0)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByDesending(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByDesending(roomID, topicID, minID)
    }
}
