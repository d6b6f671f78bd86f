/*
 * Declares Retrofit endpoints for the user's cloud sessions, each returning an RxJava Observable
 * of ApiResult; sdid selects a session and is sent as a query parameter.
 */
package ucux.frame.api.impl

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg

/**
 * Cloud sessions of the user.
 */
interface SessionService {

    @GET("sns/v3/Sns/GetCloudSDs")
    fun getCloudSDs(): Observable<ApiResult<List<AppSD>>>

    @GET("sns/v3/Sns/GetCloudSD")
    fun getCloudSD(@Query("sdid") sdid: Long): Observable<ApiResult<AppSD>>

    @GET("sns/v3/Sns/GetCloudSDMsgs")
    fun getCloudSDMsgs(@Query("sdid") sdid: Long): Observable<ApiResult<CloudSDMsg>>

    /**
     * Both ids go in the query string, and no body is declared.
     */
    @POST("sns/v3/Sns/DelCloudSDMsg")
    fun delCloudSDMsg(@Query("sdid") sdid: Long, @Query("maxMsgID") maxMsgID: Long): Observable<ApiResult<Any>>
}
