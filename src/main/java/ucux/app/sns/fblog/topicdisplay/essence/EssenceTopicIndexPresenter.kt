/*
 * Loads a room's essence topics for a topic home screen and passes the results back to the view. A
 * refresh always starts from cursor 0L, while load-more starts from a cursor id the caller
 * supplies. Both paths subscribe through one subscriber factory, and its flag decides which finish
 * and render callbacks the view receives. On this screen the long-click menu is empty and the
 * long-click handlers do nothing.
 */
package ucux.app.sns.fblog.topicdisplay.essence

import androidx.fragment.app.FragmentActivity

import rx.Subscription

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.HomeTopicView
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

internal class EssenceTopicIndexPresenter(view: HomeTopicView) : TopicHomePresenter(view) {

    override fun refreshRequest(roomId: Long): Subscription {
        // A cursor of 0L requests the first page.
        return FBlogApi.getPerfectTopics(roomId, 0L)
                .apiScheduler()
                .subscribe(createSubscriber(false))
    }

    override fun loadRequest(roomId: Long, idOfMinRplDate: Long): Subscription {
        return FBlogApi.getPerfectTopics(roomId, idOfMinRplDate)
                .apiScheduler()
                .subscribe(createSubscriber(true))
    }

    /**
     * The anonymous subscriber captures isLoadMore and reads it in every callback, so one
     * subscriber class serves both refresh and paging.
     */
    private fun createSubscriber(isLoadMore: Boolean): ApiSubscriber<List<Topic>> = object : ApiSubscriber<List<Topic>>() {

        override fun onCompleted() {
            super.onCompleted()

            if (isLoadMore) {
                view.finishLoadMore()
            } else {
                view.finishRefresh()
            }
        }

        // The indicator is finished before the error is shown, so a failed request never leaves
        // the refresh or load-more spinner running.
        override fun onError(e: Throwable) {
            super.onError(e)

            if (isLoadMore) {
                view.finishLoadMore()
            } else {
                view.finishRefresh()
            }

            view.showRequestError(e)
        }

        override fun onNext(result: List<Topic>?) {
            super.onNext(result)

            val rData = TopicDataHolder()

            // A null result leaves topics null, not an empty list, and the view receives it as is.
            rData.topics = result?.let { datas ->
                datas.map { data -> FblogTopicDisplay(data) }
            }

            // a full page of 20 items means more data may follow
            val hasMore = (result?.size ?: 0) >= 20

            // Tracing the threshold: a page of 20 gives hasMore true, while 19 items or a null
            // result (counted as 0) gives false.
            if (isLoadMore) {
                view.renderLoadResult(rData, hasMore)
            } else {
                view.renderRefreshResult(rData, hasMore)
            }
        }
    }

    /**
     * An empty array means no menu entries are offered for any topic.
     */
    override fun getTopicLongClickMenus(data: TopicDisplay,
                                        isAdmin: Boolean): Array<String> {
        return emptyArray()
    }

    /**
     * A long-click on this screen does nothing, whatever the admin flag is.
     */
    override fun onTopicLongClick(ctx: FragmentActivity,
                                  topic: TopicDisplay,
                                  isAdmin: Boolean) {

    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {

    }
}
