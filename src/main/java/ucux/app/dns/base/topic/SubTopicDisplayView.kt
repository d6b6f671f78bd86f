/*
 * Adds callbacks to TopicDisplayView for a topic being sent and being sent successfully.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

interface SubTopicDisplayView : TopicDisplayView {

    fun onTopicSending()

    fun onTopicSendSuccess(topic: TopicDisplay)

}
