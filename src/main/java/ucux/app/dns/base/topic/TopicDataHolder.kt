/*
 * Holds a pinned topic list and a content list, and either may be null.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

class TopicDataHolder {

    /**
     * 置顶列表
     */
    var topTopics: List<TopicDisplay>? = null

    /**
     * 内容列表
     */
    var topics:List<TopicDisplay>? = null
}
