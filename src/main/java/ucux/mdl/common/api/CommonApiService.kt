/*
 * Declares the suspend Retrofit endpoints used by CommonApi. One is a GET for start configuration
 * that takes the device type, app version and device info as query parameters. The other is a GET
 * for post-login opening ads that sends the token in a cloud header. Both return ApiResult
 * envelopes.
 */
package ucux.mdl.common.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

import ucux.core.content.net.base.ApiResult
import ucux.entity.common.AD
import ucux.mdl.common.api.model.AppStartApiModel

interface CommonApiService {

    /**
     * 获取启动配置
     */
    @GET("public/v3/AppStart/GetStartConfigs")
    suspend fun getStartConfigs(
            @Query("deviceType")platformType:Int,
            @Query("appVer") appVer:String,
            @Query("deviceAndEnvInfo")deviceAndEnvInfo:String
    ):ApiResult<AppStartApiModel>

    /**
     * 获取登录后的开屏广告
     */
    @GET("public/v3/AD/GetLogonOpeningAD")
    suspend fun getLogonOpeningAD(
            @Header("cloud")token:String,
            @Query("deviceType")platformType:Int,
            @Query("deviceAndEnvInfo")deviceAndEnvInfo:String
    ):ApiResult<List<AD>?>
}
