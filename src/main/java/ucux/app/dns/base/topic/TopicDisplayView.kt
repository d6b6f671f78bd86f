/*
 * Callbacks a topic list screen provides on top of refresh/load paging of TopicDataHolder items.
 */
package ucux.app.dns.base.topic

import ucux.app.dns.base.RefreshLoadView
import ucux.arch.BaseView
import ucux.model.sns.TopicDisplay

interface TopicDisplayView: RefreshLoadView<TopicDataHolder>, BaseView {

    fun updateAdapterItem(topicDisplay: TopicDisplay?)

    fun toastError(e:Throwable)

    fun toastMsg(msg: String)

    fun onTopicDelete(data:TopicDisplay)

}
