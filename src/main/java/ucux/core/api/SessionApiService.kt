/*
 * Declares the Retrofit endpoints that SessionApi calls: initial group records are fetched by page
 * size and index, while cloud and custom app records each come back as a single list.
 */
package ucux.core.api

import retrofit2.http.GET
import retrofit2.http.Query
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.GroupSD
import ucux.pb.PageViewModel

interface SessionApiService {
    @GET("sns/v3/Sns/GetInitGroupSDs")
    suspend fun getInitGroupSDs(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): ApiResult<PageViewModel<GroupSD>>

    @GET("sns/v3/Sns/GetCloudSDs")
    suspend fun getCloudSDs(): ApiResult<List<AppSD>>

    @GET("ext/v3/Ext/GetCustomSDs")
    suspend fun getCustomSds(): ApiResult<List<AppSD>>
}
