/*
 * Implements ADApi and CloudApi as Rx Observables over a Retrofit service obtained from
 * ApiProvider. Most calls pass PATH_PUBLIC and VERSION as leading arguments, then unwrap the
 * ApiResult with toDataResultOb. Start configs instead keep the ApiResult, run checkResult and
 * cache contact links in PBCache, and getOpeningAD maps its ad list out of that response.
 * responseAd returns the service Observable unchanged.
 */
package ucux.mdl.common.api

import android.content.Context

import rx.Observable

import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.checkResult
import ucux.core.content.net.client.toDataResultOb
import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType
import ucux.frame.network.ApiProvider
import ucux.mdl.common.api.model.AppStartApiModel
import ucux.mgr.cache.PBCache

/**
 * 广告API的实现
 */
object CommonApiImpl : ApiProvider<CommonApiService2>(CommonApiService2::class.java), ADApi,CloudApi {

    /**
     * 通过广告类型查询广告列表
     *
     * @param adType    广告类型
     * @param cnt  广告数量
     * @return 广告列表
     */
    @Deprecated("")
    override fun getADListByType(@ADType adType: Int, cnt: Int): Observable<List<AD>> {
        return service.getADListByType(PATH_PUBLIC, VERSION, adType, cnt).toDataResultOb()
    }

    override fun getBannerADList(@ADType adType: Int): Observable<List<AD>> {
        return service.getBannerADList(PATH_PUBLIC, VERSION,
                3, adType, createDeviceAndEnvInfoJson()).toDataResultOb()
    }

    /**
     * 通过广告ID查询广告
     *
     * @param adId 广告ID
     * @return 广告
     */
    override fun getADByID(adId: Long): Observable<AD> {
        return service.getADById(PATH_PUBLIC, VERSION, adId).toDataResultOb()
    }

    /**
     * 获取开屏广告
     */
    override fun getOpeningAD(): Observable<List<AD>?> {
        // Opening ads come from the start-config request, so subscribing here also updates the
        // PBCache service phone and privacy link.
        return getStartConfigs().map {
            it.data?.ADs
        }
    }

    override fun getStartConfigs(): Observable<ApiResult<AppStartApiModel>> {
        val context: Context = CoreApp.instance()
        return service.getStartConfigs(
                3,
                context.packageManager.getPackageInfo(context.packageName, 0).versionName,
                createDeviceAndEnvInfoJson())
                .checkResult().map {
                    // This map only records the two values and then passes the same ApiResult
                    // downstream unchanged.
                    PBCache.setServiceTel(it.data?.ServiceTel)
                    PBCache.setPrivacyLink(it.data?.UserProtocolLink)
                    it
                }
    }

    override fun getLogonOpeningAD(token: String): Observable<List<AD>?> {
        return service.getLogonOpeningAD(PATH_PUBLIC, VERSION,token, 3,createDeviceAndEnvInfoJson()).toDataResultOb()
    }

    override fun responseAd(ua:String,url: String): Observable<Any> {
        // Unlike the other calls, no result unwrapping is applied here; ua and url go straight to
        // the service.
        return service.responseAd(ua,url)
    }

    override fun addADHubDetail(responses: List<ADResponse>): Observable<Any> {
        return service.AddADHubDetail(PATH_PUBLIC, VERSION,responses).toDataResultOb()
    }
}
