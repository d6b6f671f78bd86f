/*
 * Adds the comparator TopicDisplayAdapter uses to sort its initial topics.
 */
package ucux.app.dns.base.topic

import ucux.model.sns.TopicDisplay

interface TopicAdapterParentContext: TopicAdapterItemContext{
    /**
     * 内容排序规则
     */
    val comparator: Comparator<in TopicDisplay>
}
