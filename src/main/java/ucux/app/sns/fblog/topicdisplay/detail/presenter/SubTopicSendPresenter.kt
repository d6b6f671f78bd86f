/*
 * Posts a reply sub-topic. When the content has images, they are uploaded first and the returned
 * list replaces content.imageList before the topic is built and sent through FBlogApi.addTopic;
 * otherwise the topic is sent directly. The chain runs on apiScheduler. The view shows a loading
 * message on start and shows any error. A non-null result hides the loading message and is passed
 * to the view wrapped as a FblogTopicDisplay.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import rx.Observable
import rx.Subscription
import ucux.app.sns.fblog.FblogBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.InfoContent
import ucux.enums.Scence
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AttachmentBiz
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * Description: 发送子话题
 */
class SubTopicSendPresenter(val view: SubTopicSendView) {

    fun execTopicSend(parent: Topic, content: InfoContent): Subscription {
        // The parent's TopicID becomes the new sub-topic's topicPid.
        return execTopicSend(parent.RoomID, parent.TopicID, content)
    }

    fun execTopicSend(roomID: Long, topicPid: Long, content: InfoContent): Subscription {
        var topicSendTask: Observable<Topic>
        if (!content.imageList.isNullOrEmpty()) {
            topicSendTask = AttachmentBiz.createImageContentUploader(content.imageList, Scence.DNSce.name)
                    .flatMap { imgs ->
                        content.imageList = imgs
                        createTopicSendTaskImpl(roomID, topicPid, content)
                    }
        } else {
            topicSendTask = createTopicSendTaskImpl(roomID, topicPid, content)
        }
        return topicSendTask.apiScheduler()
                .subscribe(object : ApiSubscriber<Topic>() {
                    override fun onStart() {
                        view.showRequestLoading("正在发送，请稍后...")
                    }

                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Topic?) {
                        view.hideRequestLoading()
                        // For a null result the loading message is hidden, but no success callback
                        // fires.
                        if (result != null) {
                            view.onSubTopicSendSuccess(FblogTopicDisplay(result))
                        }
                    }
                })
    }

    private fun createTopicSendTaskImpl(roomID: Long, topicPid: Long, content: InfoContent): Observable<Topic> {
        return FBlogApi.addTopic(FblogBiz.newSubTopicInstance(roomID, topicPid, content))
    }
}
