/*
 * Contract for a view that is told which topic was sent after a successful send.
 */
package ucux.app.sns.fblog.edit

import ucux.arch.BaseView
import ucux.model.sns.fblog.Topic

/**话题编辑视图*/
interface TopicEditView : BaseView {
    fun onTopicSendSuccess(topic: Topic)
}
