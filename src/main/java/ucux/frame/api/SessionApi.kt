/*
 * Exposes the session endpoints of SessionService as Observables, using the service supplied by
 * the ApiProvider base class. Each method passes its arguments to the service unchanged and
 * flatMaps the reply through ApiCheckResultFunc built with ApiConfig.RET_DEF_HANDLER. SessionApi
 * itself keeps no state between these calls.
 */
package ucux.frame.api

import rx.Observable
import rx.functions.Func1
import ucux.core.content.net.base.ApiConfig
import ucux.core.content.net.func.ApiCheckResultFunc
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg
import ucux.frame.api.impl.SessionService
import ucux.frame.network.ApiProvider

/**
 *
 * @。。classify: 会话相关
 *
 */
object SessionApi : ApiProvider<SessionService>(SessionService::class.java) {
    fun getCloudSDs(): Observable<List<AppSD>> {
        return service.getCloudSDs().flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }

    fun getCloudSD(sdid: Long): Observable<AppSD> {
        return service.getCloudSD(sdid).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }

    fun getCloudSDMsgs(sdid: Long): Observable<CloudSDMsg> {
        return service.getCloudSDMsgs(sdid).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }

    fun delCloudSDMsg(sdid: Long, maxMsgID: Long): Observable<Any> {
        return service.delCloudSDMsg(sdid, maxMsgID).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }
}
