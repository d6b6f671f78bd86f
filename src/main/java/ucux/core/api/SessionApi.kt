/*
 * Pulls session display records from the server and stores them locally. Initial group records are
 * gathered page by page, and their app records and groups are saved in parallel. Custom and cloud
 * records come in one call each and update their caches, and each sync returns the checked server
 * result.
 */
package ucux.core.api

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ucux.arch.BaseApi
import ucux.core.api.biz.AppSDBiz
import ucux.core.api.biz.SnsBiz
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.GroupSD

object SessionApi : BaseApi() {
    val service: SessionApiService by ApiCreator(SessionApiService::class.java)
    suspend fun syncInitGroupSDs() =
        loadAllPageData { checkResult(service.getInitGroupSDs(200, pageIndex = it)) }.let { list ->
            if (list.isNotEmpty()) {
                val appSds = list.map { it.sd }
                val groups = list.map {
                    it.group
                }
                // coroutineScope suspends until both saves finish, so the ok result returns only
                // after storage is written, and a failure in either save cancels the other.
                coroutineScope {
                    launch {
                        AppSDBiz.insertOrReplaceAppSDAndMergeLocalField(appSds)
                    }
                    launch {
                        SnsBiz.insertOrReplace(groups)
                    }
                }
            }
            ApiResult.ok(list)
        }

    suspend fun syncCustomAppSDs() = checkResult(service.getCustomSds()).also {
        AppSDBiz.updateCustomAppSDCaches(it.data)
    }

    suspend fun syncCloudAppSDs() = checkResult(service.getCloudSDs()).also {
        AppSDBiz.updateCloudSDCaches(it.data)
    }
}
