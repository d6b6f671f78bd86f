/*
 * Base for the sub-topic list presenters. Subclasses choose the API request, the comparator and
 * where new entries go. execRefresh and execLoadMore both run their request through apiScheduler
 * and subscribe with a subscriber from createSubscriber, which differs only by the isLoadMore
 * flag. That flag decides which view render and finish methods are called. The subscriber wraps
 * each Topic as a FblogTopicDisplay inside a TopicDataHolder before rendering. It also builds
 * long-click menus and checks admin status through the local room record.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter
import rx.Observable
import rx.Subscription
import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.presenter.TopicPresenter
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * Description: 子主题列表数据请求
 */
abstract class SubTopicPresenter(override val view: TopicDisplayView)
    : TopicPresenter(view) {


    abstract val comparator: Comparator<in TopicDisplay>?

    abstract fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay)

    fun execRefresh(roomID: Long, topicID: Long): Subscription {
        return createRefreshRequest(roomID, topicID)
                .apiScheduler()
                .subscribe(createSubscriber(false))
    }

    /**
     * minID is handed unchanged to the subclass request and marks where the next page starts.
     */
    fun execLoadMore(roomID: Long, topicID: Long, minID: Long): Subscription {
        return createLoadRequest(roomID, topicID, minID)
                .apiScheduler()
                .subscribe(createSubscriber(true))
    }

    protected abstract fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>>

    protected abstract fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>>

    protected fun createSubscriber(isLoadMore: Boolean): ApiSubscriber<List<Topic>> {
        return object : ApiSubscriber<List<Topic>>() {

            override fun onCompleted() {
                super.onCompleted()
                if (isLoadMore)
                    view.finishLoadMore()
                else
                    view.finishRefresh()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isLoadMore)
                    view.finishLoadMore()
                else
                    view.finishRefresh()
                // The matching refresh or load indicator is finished before the error is shown, so
                // the list is never left spinning on failure.
                view.showRequestError(e)
            }

            override fun onNext(result: List<Topic>?) {
                super.onNext(result)
                val dataHolder = TopicDataHolder()
                dataHolder.topics = result?.map { FblogTopicDisplay(it) }
                // A page counts as full at 20 or more items: 20 results give hasMore true, while
                // 19 or a null list give false.
                val hasMore = (result?.size ?: 0) >= 20
                if (isLoadMore)
                    view.renderLoadResult(dataHolder, hasMore)
                else
                    view.renderRefreshResult(dataHolder, hasMore)
            }
        }
    }

    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return if (data is FblogTopicDisplay) getLongClickMenus(data, isAdmin) else arrayOf()
    }

    private fun getLongClickMenus(data: FblogTopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>()
        // Non-admins get the delete entry only for their own posts, where the cached uid equals
        // the post's uid; admins always get it. Copy and report follow in every case.
        if (!isAdmin) {
            if (AppDataCache.instance().uid == data.uid)
                menus.add("删除")
        } else {
            menus.add("删除")
        }
        menus.add("复制")
        menus.add("举报")
        return menus.toTypedArray<String>()
    }


    fun isRoomAdmin(roomID: Long): Boolean {
        val room = FblogBiz.queryRoomDB(roomID)
        // Returns false when the room is not in the local database or isAdmin yields null;
        // otherwise the first element of the isAdmin result is used.
        return room?.isAdmin(AppDataCache.instance().uid)?.get(0) ?: false
    }
}
