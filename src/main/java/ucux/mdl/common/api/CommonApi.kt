/*
 * Wraps the suspend Retrofit service for startup calls, passing deviceType, appVersionName and
 * deviceAndEnvInfoJson and running checkResult on each response.
 */
package ucux.mdl.common.api

import ucux.arch.BaseApi
import ucux.core.api.checkResult
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.entity.common.AD
import ucux.mdl.common.api.model.AppStartApiModel
import ucux.mgr.cache.PBCache

/**
 * 公共WebApi
 */
object CommonApi:BaseApi(){

    private val service by ApiCreator(CommonApiService::class.java)

    suspend fun getStartConfigs(): ApiResult<AppStartApiModel> {
        val data=checkResult(service.getStartConfigs(deviceType,appVersionName,deviceAndEnvInfoJson))
        // Every start-config fetch stores these two values in PBCache before the full result is
        // returned.
        PBCache.setServiceTel(data.data?.ServiceTel)
        PBCache.setPrivacyLink(data.data?.UserProtocolLink)
        return data
    }

    /**
     * Opening ads are read from the start-config call, so fetching them also refreshes those
     * PBCache values.
     */
    suspend fun getOpeningAD(): List<AD>? {
        return getStartConfigs().data?.ADs
    }

    suspend fun getLogonOpeningAD(token:String):List<AD>?{
        return checkResult(service.getLogonOpeningAD(token,deviceType,deviceAndEnvInfoJson)).data
    }

}
