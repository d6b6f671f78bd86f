/*
 * Supplies the default ascending sub-topic list. Refresh requests FBlogApi.getSubTopics with minID
 * 0, and load-more passes the caller's minID. Newly sent sub-topics are appended at the end of the
 * adapter.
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
 * Description: 子主题列表数据请求
 */
class SubTopicNormalPresenter(view: TopicDisplayView)
    : SubTopicPresenter(view) {

    override val comparator: Comparator<in TopicDisplay>? = Comparator<TopicDisplay> compare@ { lhs, rhs ->
        if (lhs !is FblogTopicDisplay
                || rhs !is FblogTopicDisplay)
            // A pair where either side is not a FblogTopicDisplay compares as equal. Fblog pairs
            // order by ascending topicID, e.g. 3 before 7.
            0
        else
            lhs.topicID.compareTo(rhs.topicID)
    }

    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        adapter.add(data)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopics(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopics(roomID, topicID, minID)
    }
}
