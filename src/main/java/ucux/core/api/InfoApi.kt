/*
 * Wraps the InfoApiService calls that page, praise and favorite infos. Each response passes
 * through checkResult before it is returned, and nothing is cached here.
 */
package ucux.core.api

import ucux.arch.BaseApi
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.entity.session.Praise
import ucux.entity.session.sd.Info

/**
 * 提醒通知
 */
object InfoApi : BaseApi() {
    const val INFO_PAGE_SIZE = 20
    val service: InfoApiService by ApiCreator(InfoApiService::class.java)

    /**
     * minId is sent as the minID query and pageSize as pSize, so a call such as getInfos(gid,
     * minId) asks for 20 infos.
     */
    suspend fun getInfos(gid: Long, minId: Long, pageSize: Int = INFO_PAGE_SIZE): ApiResult<List<Info>> {
        return checkResult(service.getInfoListByReceiver(gid, minId, pageSize))
    }

    /**
     * 赞或取消赞
     */
    suspend fun setInfoPraise(infoID: Long, isPraise: Boolean): ApiResult<Praise> {
        return checkResult(service.setInfoPraise(infoID, isPraise))
    }

    /**
     * 收藏或取消收藏
     */
    suspend fun setInfoFav(infoID: Long, isFav: Boolean): ApiResult<Any> {
        return checkResult(service.setInfoFav(infoID, isFav))
    }
}
