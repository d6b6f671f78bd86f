/*
 * Turns list responses into the TopicDataHolder that the topic views render; a null response gives
 * a null holder.
 */
@file:JvmName("DnsPresenterKt")

package ucux.app.dns.display

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.entity.dns.DnsTopicWrapper
import ucux.entity.dns.TopViewModel
import ucux.model.sns.TopicDisplay

fun DnsTopicWrapper?.toTopicDataHolder(): TopicDataHolder? {
    if (this == null) return null
    val holder = TopicDataHolder()
    // Every element must be a TopicDisplay, or the cast throws.
    holder.topTopics = this.TopTopics?.map { it as TopicDisplay }
    holder.topics = this.Topics?.viewModelList?.map { it as TopicDisplay }?.toMutableList()
    return holder
}

fun TopViewModel<out TopicDisplay>?.toTopicDataHolder(): TopicDataHolder? {
    if (this == null) return null
    val holder = TopicDataHolder()
    holder.topTopics = null
    // The model's own list is stored here, not a copy.
    holder.topics = this.viewModelList
    return holder
}
