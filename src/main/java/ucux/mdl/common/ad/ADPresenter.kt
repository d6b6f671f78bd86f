/*
 * Supplies a carousel view with ads of one type, and reports the ad on the selected page as
 * viewed. updateADListBySelf merges the locally stored ads with the last fetched third-party list.
 * The interval task fetches the third-party list from CommonApiImpl every hour and merges it the
 * same way. Both paths end in notifyViewRefresh, which keeps the list that onPageSelected reads
 * and reports the first ad. attachToViewPager subscribes to page changes, and onDetach stops the
 * task and unsubscribes.
 */
package ucux.mdl.common.ad

import andme.core.AMCore
import androidx.viewpager.widget.ViewPager
import rx.Observable
import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.entity.common.ADType
import ucux.mdl.common.api.CommonApiImpl
import java.util.concurrent.TimeUnit

class ADPresenter(@ADType val adType: Int,
                  internal val view: ADPresenterView) : ViewPager.OnPageChangeListener {
    companion object {
        /**
         * The period in seconds, so 3600 means one hour between third-party fetches.
         */
        const val RefreshInterval : Long = 3600
    }

    private var mViewPager : ViewPager? = null

    private var mIntervalTask : Subscription? = null

    private var mTotalADList: List<AD>? = null

    /**
     * The last non-empty third-party list. It is cleared when a fetch comes back empty and is
     * reused by local refreshes.
     */
    private var mThirdPartAdList: List<AD>? = null

    fun attachToViewPager(viewPager: ViewPager) {
        // The presenter listens to at most one pager; a previous one is unregistered first.
        detachViewPager()
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(this)
    }

    fun detachViewPager() {
        mViewPager?.removeOnPageChangeListener(this)
        mViewPager = null
    }

    /**
     * Stored ads come first, then third-party ads. For example, stored [A, B] with third-party [X]
     * gives [A, B, X]. If nothing is stored, the result is the third-party list, which may be
     * null.
     */
    private fun getADListBySelf(): List<AD>? {
        var adList : List<AD>? = ADMgr.dao.queryADList(adType)

        if (adList.isNullOrEmpty()) {
            adList = mThirdPartAdList
        }
        else if (!mThirdPartAdList.isNullOrEmpty()) {
            adList = adList!! + mThirdPartAdList!!
        }

        return adList
    }

    fun updateADListBySelf() {
        // The DAO query runs through apiScheduler, and any error is silently dropped.
        Observable.create<List<AD>?> { sub ->
            sub.onStart()
            sub.onNext(getADListBySelf())
            sub.onCompleted()
        }.apiScheduler().subscribe({ list: List<AD>? ->
            notifyViewRefresh(list)
        }){ err -> }
    }

    private fun notifyViewRefresh(list: List<AD>?) {
        mTotalADList = list
        // The view receives a mutable copy, so its changes do not alter mTotalADList.
        view.renderNewAdList(list?.toMutableList())

        val debuggable = AMCore.isDebuggable
        try {
            // Reports the first ad as viewed, but only when the list has one.
            if (!mTotalADList.isNullOrEmpty()) onPageSelected(0)
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    private fun refreshADListByThirdPart() : Observable<List<AD>?> {
        return CommonApiImpl.getBannerADList(adType)
                .flatMap { list ->
                    if (list.isNullOrEmpty()) {
                        // Clearing the cache keeps later local refreshes from showing stale
                        // third-party ads.
                        if (!mThirdPartAdList.isNullOrEmpty()) mThirdPartAdList = null
                        Observable.just(ADMgr.dao.queryADList(adType))
                    }
                    else {
                        mThirdPartAdList = list
                        val bizADList = ADMgr.dao.queryADList(adType)
                        if (bizADList.isNullOrEmpty()) {
                            Observable.just(list)
                        } else {
                            // Uses the same order as getADListBySelf: stored ads, then third-party
                            // ads.
                            Observable.just(bizADList + list!!)
                        }
                    }
                }
    }

    fun startRefreshThirdPartIntervalTask() {
        // Cancels any running task so that only one interval runs at a time.
        stopRefreshThirdPartIntervalTask()
        // First fetch after 1 second, then every RefreshInterval seconds. A failed fetch is
        // reported and skipped, and the next one still runs.
        mIntervalTask =
                Observable.interval(1,RefreshInterval, TimeUnit.SECONDS)
                        .flatMap {
                            refreshADListByThirdPart().onErrorResumeNext { e: Throwable ->
                                if (AMCore.isDebuggable) e.printStackTrace()
                                AMCore.exceptionHandlerAM.handleCatchException(e)
                                Observable.empty<List<AD>?>()
                            }
                        }
                .apiScheduler()
                .subscribe({ list: List<AD>? ->
                                notifyViewRefresh(list)
                }){ err -> }
    }

    fun stopRefreshThirdPartIntervalTask()  {
        mIntervalTask?.unsubscribe()
        mIntervalTask = null
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val debuggable = AMCore.isDebuggable
        try {
            // The modulo maps a pager position onto the list. With size 3, position 7 becomes 1. A
            // null list uses size 1, so null is reported. An empty list divides by zero, and the
            // catch below reports that error.
            val newPosition = position % (mTotalADList?.size ?: 1)
            ADResponseManager.tryResponseView(mTotalADList?.get(newPosition))
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    fun onDetach() {
        stopRefreshThirdPartIntervalTask()
        detachViewPager()
    }

}
