package ucux.mdl.common.api

import rx.Observable

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType

/**
 * Describe: AD API
 *
 */
interface ADApi {

    /**
     * 通过广告类型查询广告列表
     *
     * @param  adType 广告展示位置
     * @param  cnt 广告数量
     * @return 广告列表
     */
    @Deprecated("")
    fun getADListByType(@ADType adType: Int, cnt: Int): Observable<List<AD>>

    /**
     * 通过广告类型查询横幅广告列表
     *
     * @param  adType 广告展示位置
     * @return 广告列表
     */
    fun getBannerADList(@ADType adType: Int): Observable<List<AD>>

    /**
     * 通过广告ID查询广告
     *
     * @param adId 广告ID
     * @return 广告
     */
    fun getADByID(adId: Long): Observable<AD>

    /**
     * 获取开屏广告
     */
    fun getOpeningAD():Observable<List<AD>?>

    /**
     * 获取登录后的开屏广告
     */
    fun getLogonOpeningAD(token:String):Observable<List<AD>?>

    /**
     * 向广告地址发送响应请求
     */
    fun responseAd(ua:String,url: String): Observable<Any>

    /**
     * The whole list goes in one request; CommonApiImpl sends it under PATH_PUBLIC and VERSION and
     * maps the response through toDataResultOb.
     */
    fun addADHubDetail(responses: List<ADResponse>): Observable<Any>
}
