/*
 * Wraps each call of the Retrofit service obtained through ApiProvider and applies checkResult to
 * the Observable it returns, so callers get an Observable of ApiResult for that endpoint.
 * Arguments are passed through unchanged. Only the members marked @JvmStatic can be called
 * statically from Java; the others need InfoApi.INSTANCE.
 */
package ucux.app.info

import io.reactivex.Observable
import ucux.app.info.model.HomeworkFeedbackDetlAM
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.Praise
import ucux.entity.session.sd.Info
import ucux.core.content.net.client.checkResult
import ucux.frame.network.ApiProvider

/**
 * 通知Api
 *
 */
object InfoApi : ApiProvider<InfoApiService>(InfoApiService::class.java) {

    /// GET /v3/Info/GetHomeworkRvMbrList
    @JvmStatic
    fun getHomeworkRvMbrList(infoId: Long, gid: Long): Observable<ApiResult<HomeworkFeedbackUnionAM>> {
        return service.getHomeworkRvMbrList(infoId, gid).checkResult()
    }

    /// POST /v3/Info/SaveHomeworkFeedback
    fun saveHomeworkFeedback(body: HomeworkFeedbackDetlAM): Observable<ApiResult<HomeworkFeedbackDetlAM>> {
        return service.saveHomeworkFeedback(body).checkResult()
    }

    /// SAVEHomeworkRectify
    fun saveHomeworkRectify(isUnited: Boolean,
                            body: HomeworkRectifyDetlAM)
            : Observable<ApiResult<HomeworkRectifyDetlAM>> {
        // isUnited travels as a query parameter beside the JSON body, so the same endpoint saves
        // both the united and the single rectify, depending on the flag.
        return service.saveHomeworkRectify(isUnited, body).checkResult()
    }

    /// GET  /v3/Info/GetHomeworkFeedback
    fun getHomeworkFeedback(infoID: Long, gID: Long, rvUID: Long)
            : Observable<ApiResult<HomeworkFeedbackDetlAM>> {
        return service.getHomeworkFeedback(infoID, gID, rvUID).checkResult()
    }

    /// GetHomeworkSingleRectify
    fun getHomeworkSingleRectify(infoID: Long, gID: Long, rvUID: Long)
            : Observable<ApiResult<HomeworkRectifyDetlAM>> {
        return service.getHomeworkSingleRectify(infoID, gID, rvUID).checkResult()
    }

    /// GetHomeworkUnitedRectify
    fun getHomeworkUnitedRectify(infoID: Long)
            : Observable<ApiResult<HomeworkRectifyDetlAM>> {
        return service.getHomeworkUnitedRectify(infoID).checkResult()
    }

    /// RmvHomeworkUnitedRectify
    @JvmStatic
    fun rmvHomeworkUnitedRectify(infoID: Long)
            : Observable<ApiResult<Any>> {
        // This is a POST with no body; infoID goes only in the query string.
        return service.rmvHomeworkUnitedRectify(infoID).checkResult()
    }


    /// RmvHomeworkFeedback
    @JvmStatic
    fun rmvHomeworkFeedback(infoId: Long, gid: Long, rvUid: Long)
            : Observable<ApiResult<Any>> {
        return service.rmvHomeworkFeedback(infoId, gid, rvUid).checkResult()
    }

    /// GetInfoPraiseList
    @JvmStatic
    fun getInfoPraiseList(infoID: Long, maxID: Long, size: Int): Observable<ApiResult<List<Praise>>> {
        // maxID and size are forwarded as the query parameters maxID and size, so paging is driven
        // entirely by the caller's cursor value.
        return service.getInfoPraiseList(infoID, maxID, size).checkResult()
    }

    /// GetInfoListByReceiver
    @JvmStatic
    fun getInfoListByReceiver(gid: Long, minId: Long, pageSize: Int): Observable<ApiResult<List<Info>>> {
        // minId and pageSize are sent under the query names minID and pSize, which differ from the
        // Kotlin parameter names.
        return service.getInfoListByReceiver(gid, minId, pageSize).checkResult()
    }
}
