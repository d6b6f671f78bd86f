/*
 * Topic list base that refreshes a single row when an "update_topic" bus event arrives, and
 * ignores null payloads.
 */
package ucux.app.dns.base.topic

import org.simple.eventbus.Subscriber

import ucux.model.sns.TopicDisplay

abstract class BaseDnsTopicListActivity : BaseTopicListActivity() {

    abstract val mPresenter: BaseTopicPresenter

    @Subscriber(tag = "update_topic")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        if (null != topicDisplay) {
            adapter.updateItem(topicDisplay)
        }
    }
}
