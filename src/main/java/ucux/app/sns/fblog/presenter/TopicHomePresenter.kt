/*
 * Loads a room's main topics page by page and runs the admin and author actions offered when a
 * topic is long-pressed. Refresh and load-more call the same topic endpoint and render through the
 * view. Further loading is enabled only when a full page of 20 topics comes back. Menus are built
 * here only for FblogTopicDisplay items. The base TopicPresenter shows them and routes the chosen
 * label back to onTopicLongClickImpl, which lets the base handle copy, delete and report before it
 * dispatches the pin, featured and gag toggles. Each toggle shows a loading state on start, then
 * on success flips the matching flag on the display object and tells the view.
 */
package ucux.app.sns.fblog.presenter

import andme.core.AMCore
import androidx.fragment.app.FragmentActivity
import rx.Subscription
import ucux.app.sns.fblog.toTopicDataHolder
import ucux.app.sns.fblog.topicdisplay.HomeTopicView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.blog.RoomAndTopics
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay

open class TopicHomePresenter(override val view: HomeTopicView) : TopicPresenter(view) {

    /**
     * Requests the first page, with the second argument true and cursor 0. finishRefresh runs on
     * both completion and error, so the refresh indicator is cleared on either outcome.
     */
    open fun refreshRequest(roomId: Long): Subscription {
        return FBlogApi.getMainTopicsAsync(roomId, true, 0)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<RoomAndTopics>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishRefresh()
                        view.showRequestError(e)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        view.finishRefresh()
                    }

                    override fun onNext(result: RoomAndTopics?) {
                        // a full page of 20 topics means more may follow
                        val isLoadMoreEnable = (result?.mainTopics?.size ?: 0) >= 20
                        view.renderRefreshResult(result.toTopicDataHolder(), isLoadMoreEnable)
                        // The topic list is rendered even when no room comes back. Room-derived
                        // view values are refreshed only when the response carries one.
                        val roomEntity = result?.room ?: return
                        view.refreshViewValuesByRoomDataRefresh(roomEntity)
                    }
                })
    }

    /**
     * Requests the next page after idOfMinRplDate, the cursor the caller supplies. It mirrors
     * refreshRequest, but it ends load-more instead of refresh and never updates room values.
     */
    open fun loadRequest(roomId: Long, idOfMinRplDate: Long): Subscription {
        return FBlogApi.getMainTopicsAsync(roomId, false, idOfMinRplDate)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<RoomAndTopics>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishLoadMore()
                        view.showRequestError(e)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        view.finishLoadMore()
                    }

                    override fun onNext(result: RoomAndTopics?) {
                        super.onNext(result)
                        // a full page of 20 topics means more may follow
                        val isLoadMoreEnable = (result?.mainTopics?.size ?: 0) >= 20
                        view.renderLoadResult(result.toTopicDataHolder(), isLoadMoreEnable)
                    }
                })
    }

    /**
     * Items that are not FblogTopicDisplay get an empty array, which makes the base
     * onTopicLongClick return without showing a sheet.
     */
    override fun getTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        return when (data) {
            is FblogTopicDisplay -> getMainTopicLongClickMenus(data, isAdmin)
            else -> emptyArray()
        }
    }

    private fun getMainTopicLongClickMenus(data: FblogTopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>()
        val currentUid = AppDataCache.instance().uid
        val senderUid = data.uid
        // Admins get pin and featured toggles whose label follows the current state. They also get
        // a gag toggle, but only on topics posted by other users.
        if (isAdmin) {
            if (data.isTop) menus.add("取消置顶") else menus.add("设置置顶")
            if (data.isHotArtical) menus.add("取消精华帖") else menus.add("设置精华帖")
            if (senderUid != currentUid) {
                if (data.isGag) menus.add("取消禁言") else menus.add("禁言")
            }
        }
        // Delete is offered to admins and to the topic's sender. Example: an admin on their own
        // unpinned, non-featured topic sees pin, featured, delete, copy and report; a non-admin on
        // someone else's topic sees only copy and report.
        if (isAdmin || currentUid == senderUid) {
            menus.add("删除")
        }
        // Copy and report are appended for every FblogTopicDisplay, and the base class handles
        // both.
        menus.add("复制")
        menus.add("举报")
        return menus.toTypedArray()
    }

    override fun onTopicLongClickImpl(ctx: FragmentActivity, menu: String, data: TopicDisplay) {
        super.onTopicLongClickImpl(ctx, menu, data)
        // The type check comes after super and outside the try. By then copy, delete and report
        // have already run, and a mismatched type propagates to the caller instead of reaching the
        // UI exception handler.
        if (data !is FblogTopicDisplay) throw IllegalArgumentException("数据格式不正确，Expect=${FblogTopicDisplay::class.java} Actual=${data.javaClass}")
        try {
            // Labels not listed here, including the ones the base handles, fall through with no
            // further action.
            when (menu) {
                "取消精华帖" -> setTopicPerfect(data, false)
                "设置精华帖" -> setTopicPerfect(data, true)
                "禁言" -> setGag(data, true)
                "取消禁言" -> setGag(data, false)
                "取消置顶" -> setTopicTop(data, false)
                "设置置顶" -> setTopicTop(data, true)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    /**
     * Pins or unpins by comparatorID. Unlike the other toggles, this one hides loading in onNext
     * rather than onCompleted.
     */
    private fun setTopicTop(data: FblogTopicDisplay, isTop: Boolean) {
        FBlogApi.setTopicTop(data.comparatorID, isTop)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onNext(result: Any?) {
                        // The local flag changes only after the server accepts, so the view
                        // re-renders from the confirmed state.
                        data.isTop = isTop
                        view.onTopicTopStateChanged(data)
                        view.hideRequestLoading()
                        if (isTop) view.toastMsg("已置顶") else view.toastMsg("已取消置顶")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }

    private fun setTopicPerfect(data: FblogTopicDisplay, isPerfect: Boolean) {
        FBlogApi.setTopicPerfect(data.comparatorID, isPerfect)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        view.hideRequestLoading()
                    }

                    override fun onNext(result: Any?) {
                        data.isHotArtical = isPerfect
                        view.onTopicPerfectStateChanged(data)
                        if (isPerfect) view.toastMsg("已设置") else view.toastMsg("已取消")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }

    private fun setGag(data: FblogTopicDisplay, isGag: Boolean) {
        // Gags or ungags the topic's sender within the topic's room; the topic itself is not
        // changed. The local isGag flag changes only on success.
        FBlogApi.forbidUser(data.data.RoomID, data.uid, isGag)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        view.hideRequestLoading()
                    }

                    override fun onNext(result: Any?) {
                        data.isGag = isGag
                        view.onGagStateChanged(data)
                        if (isGag) view.toastMsg("禁言成功") else view.toastMsg("已取消禁言")
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }
}
