/*
 * Declares the info endpoints for Retrofit as RxJava Observables of ApiResult. Each path is
 * relative under "info/v3/Info/" and is resolved against the Retrofit base URL. Arguments become
 * query parameters under the exact strings in @Query, or a JSON body through @Body. The remove
 * endpoints are POSTs that carry only query parameters. SaveHomeworkRectify is the one call that
 * sends both a flag in the query and a body.
 */
package ucux.app.info

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ucux.app.info.model.HomeworkFeedbackDetlAM
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.Praise
import ucux.entity.session.sd.Info

interface InfoApiService {

    /// GET /v3/Info/GetHomeworkRvMbrList
    @GET("info/v3/Info/GetHomeworkRvMbrList")
    fun getHomeworkRvMbrList(@Query("infoID") infoID: Long, @Query("gID") gID: Long)
            : Observable<ApiResult<HomeworkFeedbackUnionAM>>

    /// POST /v3/Info/SaveHomeworkFeedback
    @POST("info/v3/Info/SaveHomeworkFeedback")
    fun saveHomeworkFeedback(@Body body: HomeworkFeedbackDetlAM)
            : Observable<ApiResult<HomeworkFeedbackDetlAM>>

    /// SAVEHomeworkRectify
    @POST("info/v3/Info/SaveHomeworkRectify")
    fun saveHomeworkRectify(@Query("isUnited") isUnited: Boolean,
                            @Body body: HomeworkRectifyDetlAM)
            : Observable<ApiResult<HomeworkRectifyDetlAM>>

    /// GET  /v3/Info/GetHomeworkFeedback
    @GET("info/v3/Info/GetHomeworkFeedback")
    fun getHomeworkFeedback(@Query("infoID") infoID: Long, @Query("gID") gID: Long, @Query("rvUID") rvUID: Long)
            : Observable<ApiResult<HomeworkFeedbackDetlAM>>

    /// GetHomeworkSingleRectify
    @GET("info/v3/Info/GetHomeworkSingleRectify")
    fun getHomeworkSingleRectify(@Query("infoID") infoID: Long, @Query("gID") gID: Long, @Query("rvUID") rvUID: Long)
            : Observable<ApiResult<HomeworkRectifyDetlAM>>

    /// GetHomeworkUnitedRectify
    @GET("info/v3/Info/GetHomeworkUnitedRectify")
    fun getHomeworkUnitedRectify(@Query("infoID") infoID: Long)
            : Observable<ApiResult<HomeworkRectifyDetlAM>>

    /// RmvHomeworkUnitedRectify
    @POST("info/v3/Info/RmvHomeworkUnitedRectify")
    fun rmvHomeworkUnitedRectify(@Query("infoID") infoID: Long)
            : Observable<ApiResult<Any>>

    /// RmvHomeworkFeedback
    @POST("info/v3/Info/RmvHomeworkFeedback")
    fun rmvHomeworkFeedback(@Query("infoID") infoID: Long, @Query("gID") gID: Long, @Query("rvUID") rvUID: Long)
            : Observable<ApiResult<Any>>

    /// GET /v3/Info/GetInfoPraiseList: the praises of an info after maxID, oldest first
    @GET("info/v3/Info/GetInfoPraiseList")
    fun getInfoPraiseList(@Query("infoID") infoID: Long, @Query("maxID") maxID: Long, @Query("size") size: Int)
            : Observable<ApiResult<List<Praise>>>

    /// GET /v3/Info/GetInfoListByReceiver: the infos a member received in a group, older than minID
    @GET("info/v3/Info/GetInfoListByReceiver")
    fun getInfoListByReceiver(@Query("gID") gID: Long, @Query("minID") minID: Long, @Query("pSize") pSize: Int)
            : Observable<ApiResult<List<Info>>>
}
