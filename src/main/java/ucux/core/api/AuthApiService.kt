/*
 * Declares the Retrofit endpoints for authentication, SMS verification codes and member relation.
 * Every call is a suspend GET except relateUserMembers, which is a POST with no body. The three
 * token endpoints take their whole parameter set through @QueryMap, so parameter names and values
 * come from the caller's map. The two code endpoints name each query parameter explicitly.
 */
package ucux.core.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.AccessToken

interface AuthApiService{

    @GET("base/v3/Auth/GetAppToken")
    suspend fun getAppToken(@QueryMap queryMap: Map<String, String>) : ApiResult<AccessToken>

    @GET("base/v3/Auth/GetAppTokenByVerifyCode")
    suspend fun getAppTokenByVerifyCode(@QueryMap queryMap: Map<String, String>): ApiResult<AccessToken>

    @GET("base/v3/Auth/GetFirstDevAppToken")
    suspend fun getFirstDevAppToken(@QueryMap queryMap: Map<String, String>): ApiResult<AccessToken>

    @GET("base/v3/Auth/GetFirstDevSmsVerfiyCode")
    suspend fun getFirstDevSmsVerfiyCode(@Query("appid") appid: String,
                                         @Query("uxcode") uxcode: String?,
                                         @Query("devSN") devSN: String?,
                                         @Query("ts") ts: String?,
                                         @Query("signature") signature: String?): ApiResult<Any>

    @GET("base/v3/Auth/GetSmsVerifyCode")
    suspend fun getSmsVerifyCode(@Query("appid") appid: String,
                                 @Query("verifyCodeType") verifyCodeType: Int,
                                 @Query("tel") tel: String?,
                                 @Query("devSN") devSN: String?,
                                 @Query("ts") ts: String?,
                                 @Query("signature") signature: String?,
                                 @Query("smsMsg") smsMsg: String?): ApiResult<Any>

    @POST("sns/v3/Sns/RelateUserMembers")
    suspend fun relateUserMembers(): ApiResult<Any>

}
