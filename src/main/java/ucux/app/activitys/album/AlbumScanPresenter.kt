/*
 * Presenter for an album photo viewer that keeps per-photo favorite, praise and comment-count
 * state in AlbumDataSingleton and reports CommentApi results to the attached AlbumScanView.
 * attachView registers a comment-count listener, and detachView removes it and clears the
 * singleton, so cached state lasts only while a view is attached. Each request's subscription is
 * added to compositeSubscription. On success the returned ID and status are cached before the view
 * is notified. On failure most requests reset the cached status to null, and every request shows a
 * friendly error.
 */
package ucux.app.activitys.album

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.common.Favorite
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.session.Praise
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.mvp.BasePresenter
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.mvp.MvpView
import ucux.mgr.cache.AppDataCache

class AlbumScanPresenter : BasePresenter<AlbumScanPresenter.AlbumScanView>() {
    companion object {
        /**
         * Tri-state codes for the nullable Boolean that AlbumDataSingleton keeps per photo; null
         * maps to BOOL_UNKNOWN.
         */
        const val BOOL_FALSE = 0;
        const val BOOL_TRUE = 1;
        const val BOOL_UNKNOWN = 2;
    }

    /**
     * Kept in a field so that register and unregister receive the same function object; changes
     * are forwarded only while a view is attached.
     */
    private val cmtNumListener: (Long, Int) -> Unit = { photoID, cmtNum ->
        getMvpView()?.onPhotoCmtNumberChanged(photoID, cmtNum)
    }

    override fun attachView(mvpView: AlbumScanView?) {
        super.attachView(mvpView)
        registerCmtNumberListener()
    }

    override fun detachView() {
        super.detachView()
        unRegisterCmtNumberListener()
        // Clearing drops every cached ID, status and comment count, so after a new attach the
        // statuses have to be fetched again.
        AlbumDataSingleton.clear();
    }

    /**
     * Converts the photo to a Favorite and posts it through apiScheduler; unlike the other
     * requests, a failure here leaves the cached favorite status unchanged.
     */
    fun addFavorite(photo: AlbumPhoto) {

        compositeSubscription.add(apiScheduler(CommentApi.addFavorite(photo.toFavorite()))
                .subscribe(object : DefaultSubscriber<Favorite>() {
                    override fun onNext(t: Favorite?) {
                        // delFavorite later deletes by this ID; a null result caches 0, which
                        // makes a later delFavorite skip the server call.
                        AlbumDataSingleton.putFavoriteID(photo.PhotoID, t?.favID ?: 0)
                        AlbumDataSingleton.setFavoriteStatus(photo.PhotoID, true);
                        getMvpView()?.onFavoriteResult(photo.PhotoID, true, true)
                    }

                    override fun onError(e: Throwable?) {
                        getMvpView()?.onFavoriteResult(photo.PhotoID, true, false)
                        getMvpView()?.showError(e.getFriendlyMessage());
                    }
                }));
    }

    /**
     * Relies on a favorite ID cached earlier by addFavorite or isFavoriteAsync.
     */
    fun delFavorite(photoID: Long) {
        val favoriteID = AlbumDataSingleton.getFavoriteID(photoID)
        // Example: a cached ID of 0, whether never fetched or from a null add result, sends no
        // request; the status is set to false and the view is told the removal succeeded.
        if (favoriteID > 0) {
            compositeSubscription.add(CommentApi.delFavorite(favoriteID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DefaultSubscriber<Any>() {
                        override fun onNext(t: Any?) {
                            AlbumDataSingleton.setFavoriteStatus(photoID, false);
                            // Reset to 0 so that a repeated delete takes the local branch below.
                            AlbumDataSingleton.putFavoriteID(photoID, 0)
                            getMvpView()?.onFavoriteResult(photoID, false, true)
                        }

                        override fun onError(e: Throwable?) {
                            // On failure the server state is uncertain, so status becomes null and
                            // getFavoriteStatus returns BOOL_UNKNOWN until the status is fetched
                            // again.
                            AlbumDataSingleton.setFavoriteStatus(photoID, null);
                            getMvpView()?.onFavoriteResult(photoID, false, false)
                            getMvpView()?.showError(e.getFriendlyMessage());
                        }
                    }))
        } else {
            AlbumDataSingleton.setFavoriteStatus(photoID, false);
            getMvpView()?.onFavoriteResult(photoID, false, true)
        }
    }

    fun getFavoriteStatus(photoID: Long): Int {
        val status = AlbumDataSingleton.getFavoriteStatus(photoID)
        // Example: a null status gives 2, true gives 1 and false gives 0.
        return if (status == null) BOOL_UNKNOWN else if (status) BOOL_TRUE else BOOL_FALSE;
    }

    fun getPraiseStatus(photoID: Long): Int {
        val status = AlbumDataSingleton.getPraiseStatus(photoID)
        return if (status == null) BOOL_UNKNOWN else if (status) BOOL_TRUE else BOOL_FALSE;
    }

    /**
     * isPraise true adds a praise; false undoes the praise whose ID was cached by an earlier call.
     */
    fun setPraiseAsync(photoID: Long, photoUid: Long, isPraise: Boolean) {
        val praise = Praise().apply {
            uid = AppDataCache.instance().uid
            bid = photoID
            buid = photoUid
            scence = Scence.Album.value
            // A new praise is sent with ID 0; an undo sends the cached ID, which is 0 if none was
            // cached.
            praiseID = if (isPraise) 0 else AlbumDataSingleton.getPraiseID(photoID)
        }

        compositeSubscription.add(CommentApi.setPraise(praise, isPraise).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Praise>() {
                    override fun onNext(t: Praise?) {
                        // The returned praiseID, or 0 for a null result, is cached for a later
                        // undo.
                        AlbumDataSingleton.putPraiseID(photoID, t?.praiseID ?: 0)
                        AlbumDataSingleton.setPraiseStatus(photoID, isPraise)
                        getMvpView()?.onPraiseResult(photoID, isPraise, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setPraiseStatus(photoID, null);
                        getMvpView()?.onPraiseResult(photoID, isPraise, false)
                        getMvpView()?.showError(e.getFriendlyMessage());
                    }
                }))
    }

    /**
     * Seeds the cached comment counts from the scanned photos; a null list changes nothing.
     */
    fun setScanPhotos(scanPhotos: List<AlbumPhoto>?) {
        scanPhotos?.forEach { p ->
            AlbumDataSingleton.putCommentNum(p.PhotoID, p.CommentCnt.toInt())
        }
    }

    private fun registerCmtNumberListener() {
        AlbumDataSingleton.registerCommentNumberChangeListener(cmtNumListener);
    }

    private fun unRegisterCmtNumberListener() {
        AlbumDataSingleton.unRegisterCommentNumberChangeListener(cmtNumListener);
    }

    fun getCommentNumber(photoID: Long): Int {
        return AlbumDataSingleton.getCommentNum(photoID)
    }

    /**
     * The server result is read as a praise ID. Example: 57 caches ID 57 with praised true, and 0
     * caches 0 with praised false.
     */
    fun isPraiseAsync(photoID: Long) {
        compositeSubscription.add(CommentApi.isPraise(Scence.Album.value, photoID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    override fun onNext(o: Any?) {
                        val praiseID = (o as Number).toLong()
                        val isPraised = praiseID > 0;
                        AlbumDataSingleton.putPraiseID(photoID, praiseID)
                        AlbumDataSingleton.setPraiseStatus(photoID, isPraised);
                        getMvpView()?.onPraiseStatusResult(photoID, isPraised, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setPraiseStatus(photoID, null);
                        getMvpView()?.onPraiseStatusResult(photoID, null, false)
                        getMvpView()?.showError(e.getFriendlyMessage());
                    }
                }))
    }

    /**
     * Same scheme as isPraiseAsync; a positive favorite ID means favorited and is cached for
     * delFavorite.
     */
    fun isFavoriteAsync(photoID: Long) {
        compositeSubscription.add(CommentApi.isFavorite(Scence.Album.value, photoID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    override fun onNext(o: Any?) {
                        val favoriteID = (o as Number).toLong();
                        val isFavorite = favoriteID > 0
                        AlbumDataSingleton.setFavoriteStatus(photoID, isFavorite)
                        AlbumDataSingleton.putFavoriteID(photoID, favoriteID)
                        getMvpView()?.onFavoriteStatusResult(photoID, isFavorite, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setFavoriteStatus(photoID, null);
                        getMvpView()?.onFavoriteStatusResult(photoID, null, false)
                        getMvpView()?.showError(e.getFriendlyMessage());
                    }
                }))
    }

    /**
     * Each result callback carries an isSuccess flag; the status callbacks pass null for the
     * status when the request fails.
     */
    interface AlbumScanView : MvpView {
        fun onFavoriteResult(photoID: Long, isToFavorite: Boolean, isSuccess: Boolean);
        fun onFavoriteStatusResult(photoID: Long, isFavorite: Boolean?, isSuccess: Boolean);
        fun onPraiseStatusResult(photoID: Long, isPraise: Boolean?, isSuccess: Boolean);
        fun onPraiseResult(photoID: Long, isToPraise: Boolean, isSuccess: Boolean);
        fun onPhotoCmtNumberChanged(photoID: Long, num: Int);
    }

}
