/*
 * Presents a group's main topic list: refreshRequest and loadRequest page through getTopicList
 * with a server cursor, and each page goes to the view as a refresh or load-more result with a
 * hasNext flag. Long-pressing a topic offers admin menus, and the chosen labels are matched to
 * requests that set or clear a topic's essence or pinned state. On success, the TopicDisplay is
 * changed in place and the view is told. A refresh should come before loads, since each load reads
 * the cursor that the previous page left.
 */
package ucux.app.dns.display

import andme.core.AMCore

import androidx.fragment.app.FragmentActivity

import rx.Subscription

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.DnsTopicWrapper
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.TopicDisplay

open class DnsPresenterMainTopic(gid: Long, override val view: MainTopicDisplayView)
    : DnsPresenter(gid, view) {

    /**
     * Cursor of the last page received, where 0 means start from the first page. It is written by
     * onNext, read by the next request, and shared with subclasses.
     */
    var mCursorId = 0L

    override fun refreshRequest(gid: Long): Subscription {
        mCursorId = 0
        return request(gid, true)
    }

    override fun loadRequest(gid: Long): Subscription {
        return request(gid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {

        val subscription = DNSApi.getTopicList(mCursorId, gid, 0)

        return subscription.apiScheduler().subscribe(object : ApiSubscriber<DnsTopicWrapper>() {

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh)
                    this@DnsPresenterMainTopic.view.finishRefresh()
                else
                    this@DnsPresenterMainTopic.view.finishLoadMore()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Runs the completion handling so that the refresh or load-more indicator stops
                // even when the request fails.
                onCompleted()
                view.showRequestError(e)
            }

            override fun onNext(wrapper: DnsTopicWrapper?) {
                // With no wrapper or Topics, the cursor falls back to 0 and hasNext to true, so a
                // later load fetches the first page again.
                mCursorId = wrapper?.Topics?.cursorID ?: 0
                val hasNext = wrapper?.Topics?.hasNext ?: true
                if (isRefresh)
                    view.renderRefreshResult(wrapper.toTopicDataHolder(), hasNext)
                else view.renderLoadResult(wrapper.toTopicDataHolder(), hasNext)
            }

        })

    }

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return TopicDisplayMgr.getMainTopicLongClickMenus(data, isAdmin)
    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        // The base class handles its own menu entries first; labels that are not matched below are
        // ignored.
        super.onTopicLongClickImpl(ctx, menu, data)
        try {
            when (menu) {
                "设置精华帖" -> setTopicPerfect(data, true)
                "取消精华帖" -> setTopicPerfect(data, false)
                "设置置顶" -> setTopicTop(data, true)
                "取消置顶" -> setTopicTop(data, false)
                else -> {
                }
            }
        } catch (e: Throwable) {
            // Only exceptions thrown while starting a request land here; request failures reach
            // each subscriber's onError instead.
            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }
    }

    private fun setTopicTop(data: TopicDisplay, isHot: Boolean) {

        val observable = DNSApi.setTopicTop(getGid(), data.comparatorID, isHot)
        observable.apiScheduler().subscribe(object : ApiSubscriber<Any>() {

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(o: Any?) {
                // The TopicDisplay is changed in place before the view is told, so the view reads
                // the new pinned state from the same object.
                data.isTop = isHot
                view.onTopicTopStateChanged(data)
                view.hideRequestLoading()
                if (isHot)
                    view.toastMsg("已置顶")
                else
                    view.toastMsg("已取消置顶")

            }

            override fun onError(e: Throwable) {
                view.showRequestError(e)
            }
        })
    }

    private fun setTopicPerfect(data: TopicDisplay, isPerfect: Boolean) {

        val observable = DNSApi.setTopicPerfect(getGid(), data.comparatorID, isPerfect)
        observable.apiScheduler().subscribe(object : ApiSubscriber<Any>() {

            override fun onStart() {
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(o: Any?) {
                // The essence state is kept in isHotArtical on the shared TopicDisplay, so every
                // holder of this object sees the change.
                data.isHotArtical = isPerfect
                view.onTopicPerfectStateChanged(data)
                view.hideRequestLoading()
                if (isPerfect)
                    view.toastMsg("已设置")
                else
                    view.toastMsg("已取消")

            }

            override fun onError(e: Throwable) {
                view.showRequestError(e)
            }
        })

    }
}
