/*
 * Fetches a user's topics through FBlogApi, turns each TopicWithRoom into a TopicWithRoomDisplay
 * and hands the list to the view. Both requests share one subscriber factory. Its isLoadMore flag
 * picks whether the refresh or the load-more state is finished, and which render method gets the
 * list.
 */
package ucux.app.sns.fblog.topicdisplay.user

import andme.core.AMCore
import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.fblog.TopicWithRoom
import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicIndexPresenter(val uid: Long,
                              val view: UserTopicIndexView) {

    fun refreshRequest(): Subscription {
        // Passing 0 as the cursor asks for the first batch; a null response stays null rather than
        // becoming an empty list.
        return FBlogApi.getUserTopics(uid, 0).map { l ->
            l?.map { (TopicWithRoom.newDisplayEntity(it)) }
        }.apiScheduler().subscribe(createSubscriber(false))
    }

    fun loadRequest(idOfMinRplDate: Long): Subscription {
        // The caller's idOfMinRplDate goes straight to the API as the paging cursor.
        return FBlogApi.getUserTopics(uid, idOfMinRplDate).map { l ->
            l?.map { (TopicWithRoom.newDisplayEntity(it)) }
        }.apiScheduler().subscribe(createSubscriber(true))
    }

    private fun createSubscriber(isLoadMore: Boolean): ApiSubscriber<List<TopicWithRoomDisplay>> {
        return object : ApiSubscriber<List<TopicWithRoomDisplay>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isLoadMore)
                    view.finishLoadMore(false)
                else
                    view.finishRefresh(false)
                view.showRequestError(e)
            }

            override fun onNext(result: List<TopicWithRoomDisplay>?) {
                super.onNext(result)
                // A batch of 20 or more means more may follow: 20 items gives true, 19 gives
                // false, and null counts as 0, so false.
                val hasMore = (result?.size ?: 0) >= 20
                // failures while finishing the refresh/load state are reported but don't stop rendering
                val debuggable = AMCore.isDebuggable()
                try {
                    if (isLoadMore)
                        view.finishLoadMore(true, hasMore)
                    else
                        view.finishRefresh(true, hasMore)
                } catch (e: Throwable) {
                    if (debuggable)
                        e.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
                // Rendering runs after the finish call even when that call threw.
                if (isLoadMore)
                    view.renderLoadResult(result)
                else
                    view.renderRefreshResult(result)
            }
        }
    }
}
