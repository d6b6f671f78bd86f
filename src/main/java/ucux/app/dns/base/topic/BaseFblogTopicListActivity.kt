/*
 * Fblog topic list base that orders topics by ComparatorManager.dateComparator and refreshes a
 * single row on "EVENT_TOPIC_UPDATE" bus events.
 */
package ucux.app.dns.base.topic

import org.simple.eventbus.Subscriber

import ucux.app.managers.ComparatorManager
import ucux.model.sns.TopicDisplay

abstract class BaseFblogTopicListActivity : BaseTopicListActivity() {

    override val comparator: Comparator<in TopicDisplay>
        get() = ComparatorManager.dateComparator

    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        // A null payload is dropped, so the adapter only receives real topics.
        if (null != topicDisplay) {
            adapter.updateItem(topicDisplay)
        }
    }
}
