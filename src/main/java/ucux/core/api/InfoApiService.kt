/*
 * Declares the Retrofit suspend endpoints that InfoApi wraps: one GET for a receiver's info list
 * and two POSTs that set or clear praise and favorite. Every argument, the POST ones too, is sent
 * as a URL query parameter, with no request body.
 */
package ucux.core.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.Praise
import ucux.entity.session.sd.Info

interface InfoApiService {

    /**
     * 获取Info列表
     *
     * @param minID 最小ID
     * @param pSize 页尺寸
     */
    @GET("info/v3/Info/GetInfoListByReceiver")
    suspend fun getInfoListByReceiver(@Query("gID") gID: Long,
                              @Query("minID") minID: Long,
                              @Query("pSize") pSize: Int): ApiResult<List<Info>>

    /**
     * 赞或取消赞
     */
    @POST("info/v3/Info/SetInfoPraise")
    suspend fun setInfoPraise(@Query("infoID") infoID: Long, @Query("isPraise") isPraise: Boolean): ApiResult<Praise>

    /**
     * 收藏或取消收藏
     */
    @POST("info/v3/Info/SetInfoFav")
    suspend fun setInfoFav(@Query("infoID") infoID: Long, @Query("isFav") isFav: Boolean): ApiResult<Any>
}
