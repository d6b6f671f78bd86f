/*
 * Presents the sub-topics under topic pid in a group. Refresh and load-more page through
 * getSubTopicList with a server cursor, as in the main-topic presenter, while addTopic posts a new
 * sub-topic. Posting first uploads any images and swaps the uploaded list into the content. It
 * then serializes the content into a GTopicH5 request and hands the created DnsTopic to the view.
 */
package ucux.app.dns.display

import rx.Observable
import rx.Subscription
import rx.functions.Func1

import ucux.app.dns.base.topic.SubTopicDisplayView
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoContent
import ucux.entity.dns.DnsTopic
import ucux.entity.dns.GTopicH5
import ucux.entity.dns.TopViewModel
import ucux.enums.Scence
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AttachmentBiz
import ucux.lib.convert.toJson
import ucux.model.sns.TopicDisplay

class DnsPresenterSubTopic(val pid: Long, gid: Long, override val view: SubTopicDisplayView)
    : DnsPresenter(gid, view) {

    /**
     * Cursor of the last page received; it is reset to 0 by refreshRequest and written by each
     * onNext.
     */
    var mCursorId = 0L

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return TopicDisplayMgr.getSubTopicLongClickMenus(data, isAdmin)
    }

    override fun refreshRequest(gid: Long): Subscription {
        mCursorId = 0
        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {

        val subscription = DNSApi.getSubTopicList(mCursorId, gid, pid, 0)

        return subscription.apiScheduler().subscribe(object : ApiSubscriber<TopViewModel<DnsTopic>>() {

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh)
                    this@DnsPresenterSubTopic.view.finishRefresh()
                else
                    this@DnsPresenterSubTopic.view.finishLoadMore()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onCompleted()
                view.showRequestError(e)
            }

            override fun onNext(wrapper: TopViewModel<DnsTopic>?) {

                // Here the paging fields sit on the model itself; missing values give cursor 0 and
                // hasNext true.
                mCursorId = wrapper?.cursorID ?: 0

                val hasNext = wrapper?.hasNext ?: true
                if (isRefresh)
                    view.renderRefreshResult(wrapper.toTopicDataHolder(), hasNext)
                else view.renderLoadResult(wrapper.toTopicDataHolder(), hasNext)
            }

        })

    }


    fun addTopic(content: InfoContent, gid: Long) {

        val resultObservable: Observable<DnsTopic>
        val imageList = content.imageList
        // A null image list and an empty one both skip the upload.
        if (imageList == null || imageList.isEmpty()) {
            resultObservable = createRequest(content, gid)
        } else {
            // upload the images first, then send the topic with the uploaded image list
            val imageOb = AttachmentBiz.createImageContentUploader(imageList, Scence.DNSce.name)
            resultObservable = imageOb.flatMap(Func1<List<ImageContent>, Observable<out DnsTopic>> { list ->
                content.imageList = list
                createRequest(content, gid)
            })
        }

        resultObservable.apiScheduler().subscribe(object : ApiSubscriber<DnsTopic>() {

            override fun onStart() {
                view.showRequestLoading("正在发送，请稍后...")
            }

            override fun onNext(result: DnsTopic) {
                // Loading is hidden before the view receives the created topic, so the view may
                // act on it at once.
                view.hideRequestLoading()
                view.onTopicSendSuccess(result)
            }

            override fun onError(e: Throwable) {
                view.showRequestError(e)
            }
        }
        )


    }

    private fun createRequest(content: InfoContent, gid: Long): Observable<DnsTopic> {
        val h = GTopicH5()
        // The whole InfoContent, images included, is sent as one JSON string, and the topic is
        // tied to this single group and to pid.
        h.setContent(content.toJson())
        h.contentType = 101
        h.extBizType = 6
        h.setGIDs(listOf(gid))
        h.setPID(pid)
        return DNSApi.addTopic(h)
    }
}
