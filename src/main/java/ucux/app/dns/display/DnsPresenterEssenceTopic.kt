/*
 * Pages through a group's essence topics with a server cursor and hands each page to the view as a
 * refresh or load-more result. It extends the main-topic presenter, so it shares that class's
 * mCursorId and long-click admin actions; only the list call differs.
 */
package ucux.app.dns.display

import rx.Subscription

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopicWrapper
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber

class DnsPresenterEssenceTopic(gid: Long, view: MainTopicDisplayView) : DnsPresenterMainTopic(gid, view) {

    override fun refreshRequest(gid: Long): Subscription {
        // Starting from cursor 0 makes the refresh fetch the first page again.
        mCursorId = 0

        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {

        val observable = DNSApi.getPerfectTopicList(mCursorId, gid, 0)

        return observable.apiScheduler().subscribe(object : ApiSubscriber<DnsTopicWrapper>() {

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh)
                    this@DnsPresenterEssenceTopic.view.finishRefresh()
                else
                    this@DnsPresenterEssenceTopic.view.finishLoadMore()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Runs the completion handling so that the refresh or load-more indicator stops on
                // failure too.
                onCompleted()
                view.showRequestError(e)
            }

            override fun onNext(wrapper: DnsTopicWrapper?) {
                // With no wrapper or Topics, the cursor falls back to 0, so the next load starts
                // from the first page again.
                mCursorId = wrapper?.Topics?.cursorID ?: 0
                val hasNext = wrapper?.Topics?.hasNext ?: true
                if (isRefresh)
                    view.renderRefreshResult(wrapper.toTopicDataHolder(), hasNext)
                else view.renderLoadResult(wrapper.toTopicDataHolder(), hasNext)
            }

        })

    }
}
