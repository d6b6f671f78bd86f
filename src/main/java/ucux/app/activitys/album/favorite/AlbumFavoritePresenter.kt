/*
 * Drives the album favorites screen by loading the user's tags and pages of album-scene favorites,
 * either unfiltered by scene or filtered by the focused tag, and pushing the results to an
 * AlbumFavoriteView. refresh fetches page 1 and replaces the list, while loadMore fetches
 * pageIndex + 1 and appends. Both cancel the previous list request first, so only one is live at a
 * time. Unfiltered results are also cached in noneTagDatas with their own page index, so switching
 * back to the placeholder tag redisplays them without a request.
 */
package ucux.app.activitys.album.favorite

import rx.Observable
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.arch.content.toError
import ucux.arch.content.toLoading
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mgr.cache.AppDataCache
import ucux.pb.PageViewModel

class AlbumFavoritePresenter(val view: AlbumFavoriteView) {
    /**
     * Holds only the latest refresh or loadMore subscription, which is cancelled before the next
     * one starts so an older page is not delivered after a newer request.
     */
    private var previousDataRequest: Subscription? = null
    /**
     * Page number of the list currently shown, taken from each response's pageIndex; loadMore asks
     * for this plus one.
     */
    private var pageIndex = 1

    /**
     * Last page index of the scene list held in noneTagDatas, restored when focus returns to "no tag".
     */
    private var noneTagPageIndex = 1

    /**
     * UserTagID that marks noneTag; refresh and loadMore compare focusTag against it to pick the
     * by-scene or by-tag request.
     */
    private val NONE_TAG_ID = -1L

    /**
     * Accumulated unfiltered favorites: cleared and refilled on a by-scene refresh, appended to on
     * each by-scene loadMore, and pruned on delete.
     */
    private val noneTagDatas = mutableListOf<Favorite>()

    // Placeholder tag meaning "no tag selected": favorites are listed by scene instead
    private val noneTag by lazy {
        UserTag().apply {
            UserTagID = NONE_TAG_ID
            Name = "0x112312"
        }
    }

    /**
     * Tag whose favorites are listed, starting as noneTag; it changes only through
     * setCurrentFocusTag or setNoneTagData.
     */
    var focusTag: UserTag = noneTag
        private set

    /**
     * null selects the unfiltered list and shows the cache at once; a real tag only replaces
     * focusTag, and pageIndex and the shown list are not touched here.
     */
    fun setCurrentFocusTag(tag: UserTag?) {
        if (tag == null) {
            setNoneTagData()
        } else {
            focusTag = tag
        }
    }

    private fun setNoneTagData() {
        focusTag = noneTag
        pageIndex = noneTagPageIndex
        // hasMore is derived from the cache size: 25 cached favorites gives true, while exactly 20
        // gives false.
        view.replaceFavoriteResult(noneTagDatas, noneTagDatas.size > 20)
    }

    private fun stopPreviousDataRequest() {
        previousDataRequest?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    /**
     * Reads tags from the local database; if the focused real tag is absent from them, or the
     * query returned null, focus falls back to the unfiltered list before the tags are rendered.
     */
    fun reloadUserTagDB() {
        val tags = PersonalDaoMaster.getPersonalDao().queryAllUserTags(AppDataCache.instance().uid)
        if (focusTag.UserTagID != noneTag.UserTagID) {
            val isHasFocus = tags?.any { it.UserTagID == focusTag.UserTagID }
            if (isHasFocus == null || !isHasFocus) {
                setNoneTagData()
            }
        }
        view.renderUserTags(tags)
    }

    fun getUserTags(): Subscription {
        return UserApi.getUserTags().apiScheduler().subscribe(object : ApiSubscriber<List<UserTag>>() {
            override fun onError(e: Throwable) = view.requestUserTagError(e)
            override fun onNext(result: List<UserTag>) = view.renderUserTags(result)
        })
    }

    /**
     * Deletes on the server, then removes the favorite from the unfiltered cache so it does not
     * reappear on switching back; the dialog shows loading while the request runs, shows the error
     * on failure, and is dismissed on success.
     */
    fun deleteFavorite(favorite: Favorite, dialog: SweetAlertDialog): Subscription {
        return CommentApi.delFavorite(favorite.favID).apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
            override fun onNext(result: Any?) {
                noneTagDatas.removeAll { it.favID == favorite.favID }
                view.renderFavoriteDeleteSuccess(favorite)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onError(e: Throwable) {
                dialog.toError(e)
            }

            override fun onStart() {
                dialog.toLoading("正在处理，请稍后...")
            }
        })
    }

    fun refresh(): Subscription {
        stopPreviousDataRequest()
        // The request type is chosen from focusTag at call time, and both types start from page 1.
        val observable = if (focusTag.UserTagID == NONE_TAG_ID) {
            createRefreshBySceneTask()
        } else {
            createRefreshByTagTask(focusTag)
        }
        val subscription = observable.apiScheduler().subscribe(object : ApiSubscriber<PageViewModel<Favorite>>() {
            override fun onNext(model: PageViewModel<Favorite>) {
                // Adopts the server's page number so the next loadMore continues from it.
                pageIndex = model.pageIndex
                view.replaceFavoriteResult(model.viewModelList, model.hasMore())
                view.finishRefresh()
            }

            override fun onError(e: Throwable) {
                view.requestFavoriteError(e)
                view.finishRefresh()
            }
        })
        previousDataRequest = subscription
        return subscription
    }

    private fun createRefreshBySceneTask(): Observable<PageViewModel<Favorite>> {
        return ucux.frame.api.CommentApi.getFavoriteByScene(1, ucux.enums.Scence.Album.value)
                .map {
                    // Clearing happens inside map, so the cache is replaced only once a response
                    // arrives; a failed refresh keeps the old cache.
                    noneTagDatas.clear()
                    noneTagPageIndex = it.pageIndex
                    if (!it.viewModelList.isNullOrEmpty()) {
                        noneTagDatas.addAll(it.viewModelList!!)
                    }
                    return@map it
                }
    }

    private fun createRefreshByTagTask(tag: UserTag): Observable<PageViewModel<Favorite>> {
        return ucux.frame.api.CommentApi.getFavoriteByTag(1, tag.UserTagID, ucux.enums.Scence.Album.value)
    }

    private fun createLoadBySceneTask(pageIndex: Int): Observable<PageViewModel<Favorite>> {
        return ucux.frame.api.CommentApi.getFavoriteByScene(pageIndex, ucux.enums.Scence.Album.value)
                .map {
                    // Appends rather than replaces, so after page 1 (say 20 items) and page 2 the
                    // cache holds both pages and noneTagPageIndex is 2.
                    noneTagPageIndex = it.pageIndex
                    if (!it.viewModelList.isNullOrEmpty()) {
                        noneTagDatas.addAll(it.viewModelList!!)
                    }
                    return@map it
                }
    }


    private fun createLoadByTagTask(pageIndex: Int, tag: UserTag): Observable<PageViewModel<Favorite>> {
        return ucux.frame.api.CommentApi.getFavoriteByTag(pageIndex, tag.UserTagID, ucux.enums.Scence.Album.value)
    }

    fun loadMore(): Subscription {
        stopPreviousDataRequest()
        val observable = if (focusTag.UserTagID == NONE_TAG_ID) {
            createLoadBySceneTask(pageIndex + 1)
        } else {
            createLoadByTagTask(pageIndex + 1, focusTag)
        }
        val subscription = observable.apiScheduler().subscribe(object : ApiSubscriber<PageViewModel<Favorite>>() {
            override fun onNext(model: PageViewModel<Favorite>) {
                // pageIndex moves only on success, so after an error the next loadMore asks for
                // the same page again.
                pageIndex = model.pageIndex
                view.addFavoriteResult(model.viewModelList, model.hasMore())
                view.finishLoadMore()
            }

            override fun onError(e: Throwable) {
                view.requestFavoriteError(e)
                view.finishLoadMore()
            }
        })

        previousDataRequest = subscription
        return subscription
    }
}
