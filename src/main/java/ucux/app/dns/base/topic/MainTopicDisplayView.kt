/*
 * Adds callbacks to TopicDisplayView for a topic's perfect and top states changing.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

interface MainTopicDisplayView : TopicDisplayView {
    fun onTopicPerfectStateChanged(data: TopicDisplay)

    fun onTopicTopStateChanged(data: TopicDisplay)
}
