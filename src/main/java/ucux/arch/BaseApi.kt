/*
 * Base for API classes: its getters re-read device, environment and app credential values from
 * app-wide singletons on each access, while the version name is read once at construction.
 * loadAllPageData fetches every page of a paged endpoint into one list.
 */
package ucux.arch

import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

import ucux.arch.api.ApiModelFactory
import ucux.core.app.CoreApp
import ucux.core.content.CoreData
import ucux.core.content.net.base.ApiResult
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache
import ucux.pb.PageViewModel

open class BaseApi {
    val ctx: CoreApp
        get() = CoreApp.instance()

    val deviceAndEnvInfoJson: String
        get() = ApiModelFactory.getDeviceAndEnvInfo().toJson()

    val appId: String
        get() = AppDataCache.instance().appID.toString()

    val appSecret: String
        get() = AppDataCache.instance().appSecret

    val deviceApiModelJson: String
        get() = ApiModelFactory.createDeviceApiModel().toJson()

    val deviceUUID: String
        get() = CoreData.getDeviceUUID()

    val appVersionName: String

    @JvmField
    val deviceType = 3

    init {
        appVersionName = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
    }

    /**
     * 加载全部翻页数据
     */
    suspend fun <T> loadAllPageData(requestPage: suspend (index: Int) -> ApiResult<PageViewModel<T>>): List<T> {
        var pageIndex = 0
        var totalPage = 1
        val results = ArrayList<T>()
        // Caps the whole load at 600 seconds; on timeout the block yields null, and the items
        // gathered so far are still returned.
        withTimeoutOrNull(600_000) {
            // Pages are 1-based, and each next request asks for the server-reported pageIndex plus
            // one; for example, pages=3 gives requests 1, 2 and 3.
            var result = requestPage(pageIndex + 1)
            do {
                // A response with null data throws here and ends the whole load.
                totalPage = result.data!!.pages  //总页数
                pageIndex = result.data!!.pageIndex    //当前页

                val curPageDatas = result.data!!.viewModelList
                if (!curPageDatas.isNullOrEmpty()) {
                    results.addAll(curPageDatas)
                }

                // isActive stops further requests once the coroutine is cancelled.
                if (isActive && pageIndex < totalPage) {
                    result = requestPage(pageIndex + 1)
                } else {
                    break
                }
            } while (true)
        }
        return results
    }
}
