/*
 * Shows one group's Info list: setting gid posts the cached latest page, refresh fetches from the
 * start, and load-more pages below the adapter's smallest id. The adapter must be assigned before
 * load-more or destroy, since both read from it. On destroy, the first page is written back to the
 * cache and the session summary is updated.
 */
package ucux.app.info.v2

import andme.arch.refresh.RequestResult
import andme.arch.refresh.scene.AMRefreshableSceneViewModel
import andme.core.AMCore
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import ucux.app.biz.AppSdBiz
import ucux.core.api.InfoApi
import ucux.core.api.biz.InfoBiz
import ucux.core.api.biz.SnsBiz
import ucux.entity.session.sd.Info
import kotlin.math.min

/**
 * A response of at least this many items means more may exist.
 */
private const val PAGE_SIZE = 20

/**
 * Runs [block], reporting any thrown error to the app's exception handler.
 * Returns the caught error, or null on success.
 */
private inline fun tryCatch(block: () -> Unit): Throwable? {
    val debuggable = AMCore.isDebuggable
    return try {
        block()
        null
    } catch (e: Throwable) {
        if (debuggable) {
            e.printStackTrace()
        }
        AMCore.exceptionHandlerAM.handleCatchException(e)
        e
    }
}

class InfoListVM(application: Application) : AMRefreshableSceneViewModel<Info>(application) {
    lateinit var adapter: InfoListAdapterV2

    var gid = 0L
        set(value) {
            // Posts the cached page for the new id as a refresh result, so the list fills before
            // any network request.
            val infos = InfoBiz.queryLatestPage(value)
            get_onRefreshResultEvent().value = infos
            field = value
        }

    val titleText: String
        get() {
            val group = SnsBiz.queryGroup(gid)
            val name = group?.name
            return if (name.isNullOrEmpty()) {
                "信息列表"
            } else name
        }

    override suspend fun doRefreshRequest(): RequestResult<Info> {
        val response = InfoApi.getInfos(gid, 0, PAGE_SIZE)
        val infos = response.data
        // hasMore is true only for a full page: 20 items gives true, while 12 items or null data
        // gives false.
        return RequestResult(0, ((infos?.size ?: 0) >= PAGE_SIZE), infos)
    }

    override suspend fun doLoadMoreRequest(pageIndex: Int): RequestResult<Info> {
        // Paging uses the adapter's smallest id, not pageIndex.
        val response = InfoApi.getInfos(gid, adapter.getMinId(), PAGE_SIZE)
        val infos = response.data
        return RequestResult(0, ((infos?.size ?: 0) >= PAGE_SIZE), infos)
    }

    override fun onDestroy() {
        super.onDestroy()
        updateCachesOnFinish()
    }

    private fun updateCachesOnFinish() {
        // Neither task can run without the adapter.
        if (!::adapter.isInitialized) {
            return
        }
        // Blocks the calling thread until both writes finish, and tryCatch stops one failure from
        // cancelling the other.
        runBlocking(Dispatchers.IO) {
            val job1 = async { tryCatch { updateInfoCaches() } }
            val job2 = async { tryCatch { updateSessionLatestDesc() } }
            job1.await()
            job2.await()
        }
    }

    private fun updateSessionLatestDesc() {
        val latestInfo = adapter.getItemOrNull(0)
        latestInfo?.also { info -> AppSdBiz.updateSessionByInfoReset(gid, info) }
    }

    private fun updateInfoCaches() {
        // Caches at most one page, so 35 items gives 20 and 7 items gives 7.
        val infos = adapter.data.subList(
            0,
            min(PAGE_SIZE, adapter.data.size)
        )
        if (infos.isNotEmpty()) {
            InfoBiz.updateInfoCaches(gid, infos)
        }
    }
}
