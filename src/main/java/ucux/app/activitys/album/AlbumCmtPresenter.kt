/*
 * Sends, deletes and pages the comments of an album photo through CommentApi. Each request runs on
 * the io scheduler, is observed on the Android main thread, and is added to compositeSubscription.
 * Results are written into AlbumDataSingleton first, and then the whole cached list for that photo
 * is pushed to the view. Paging uses the smallest cached commID as its cursor, so a refresh must
 * clear the cache before it asks for the first page.
 */
package ucux.app.activitys.album

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.entity.session.Comment
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.mvp.BasePresenter
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.mvp.MvpView
import ucux.mgr.cache.AppDataCache

class AlbumCmtPresenter : BasePresenter<AlbumCmtPresenter.AlbumPicCommentView>() {

    /**
     * The finishType passed to finishRefreshLayout is one of the companion constants below;
     * getCommentList only ever passes FINISHED_ALL.
     */
    interface AlbumPicCommentView : MvpView {

        fun finishRefreshLayout(finishType: Int)

        fun refreshCommentList(commentList: List<Comment>?, scrollToTop: Boolean = false)

        fun notifyHasMore(hasMore: Boolean)

        companion object {
            const val FINISHED_REFRESH = 0
            const val FINISHED_LOADMORE = 1
            const val FINISHED_ALL = 2
        }
    }

    /**
     * The new Comment carries the current uid from AppDataCache, the Album scene, the photo id as
     * bid and the photo owner as buid.
     */
    fun addComment(photoID: Long, photoUid: Long, cont: String) {

        val uid = AppDataCache.instance().uid

        val comment = Comment().apply {
            this.uid = uid
            this.scence = Scence.Album.value
            this.bid = photoID
            this.buid = photoUid
            this.contType = 1
            this.cont = cont
        }

        compositeSubscription.add(

                CommentApi.addComment(
                        comment
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultSubscriber<Comment>() {

                            override fun onStart() {
                                super.onStart()
                                mvpView?.showLoading("发送中...")
                            }

                            // addComment on the singleton also raises the cached comment count by
                            // one and notifies count listeners; the refresh asks the view to
                            // scroll to the top, where the newest comment sorts.
                            override fun onNext(t: Comment?) {
                                t?.run {
                                    AlbumDataSingleton.addComment(photoID, this)
                                }

                                mvpView?.run {
                                    hideLoading()
                                    refreshCommentList(AlbumDataSingleton.getComments(photoID), true)
                                }
                            }

                            // hideLoading is not called on this path.
                            override fun onError(e: Throwable) {
                                mvpView?.showError(e.getFriendlyMessage())
                            }
                        })
        )
    }

    fun delComment(photoID: Long, commentID: Long) {
        compositeSubscription.add(

                CommentApi.delComment(
                        commentID
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultSubscriber<Any>() {

                            // removeComment also lowers the cached count, clamped at 0.
                            override fun onNext(t: Any?) {
                                AlbumDataSingleton.removeComment(photoID, commentID)
                                mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID))
                            }

                            // The cache is unchanged here, so this refresh redraws the list
                            // exactly as it was before the delete.
                            override fun onError(e: Throwable) {
                                mvpView?.showError(e.getFriendlyMessage())
                                mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID))
                            }
                        })
        )
    }

    /**
     * Reads only the cache, with no request; this is null for a photo whose comments were never
     * loaded or added.
     */
    fun getCachedCommentList(photoID: Long): List<Comment>? {
        return AlbumDataSingleton.getComments(photoID)
    }

    fun getCommentList(photoID: Long, clear: Boolean) {

        // Once the list is emptied, getMinId below returns 0 as the cursor.
        if (clear) AlbumDataSingleton.clearComments(photoID)

        val count = 10

        compositeSubscription.add(

                CommentApi.getScenceCommentsDesc(
                        Scence.Album.value,
                        photoID,
                        AlbumDataSingleton.getMinId(photoID),
                        count
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultSubscriber<List<Comment>>() {

                            // A null or empty page leaves the cache as it is, but the view is
                            // still refreshed and told whether more comments exist.
                            override fun onNext(t: List<Comment>?) {
                                t?.run {
                                    AlbumDataSingleton.addComments(photoID, this)
                                }

                                mvpView?.run {
                                    finishRefreshLayout(AlbumPicCommentView.FINISHED_ALL)

                                    refreshCommentList(AlbumDataSingleton.getComments(photoID))

                                    // Elvis binds tighter than >=, so this is (size or 0) >=
                                    // count: 10 returned gives true, 7 gives false, and null gives
                                    // 0, which is false.
                                    notifyHasMore(t?.size ?: 0 >= count)
                                }
                            }

                            override fun onError(e: Throwable) {
                                mvpView?.finishRefreshLayout(AlbumPicCommentView.FINISHED_ALL)

                                mvpView?.showError(e.getFriendlyMessage())
                            }
                        })
        )
    }
}
