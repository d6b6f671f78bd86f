/*
 * Callback contract through which the send presenter delivers each newly posted sub-topic.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import ucux.arch.BaseView
import ucux.model.sns.TopicDisplay

/**
 * Description: 发送子话题
 */
interface SubTopicSendView : BaseView {
    fun onSubTopicSendSuccess(topic: TopicDisplay)
}
