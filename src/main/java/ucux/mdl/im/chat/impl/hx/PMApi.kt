package ucux.mdl.im.chat.impl.hx

import io.reactivex.Observable

import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.checkResult
import ucux.entity.session.pm.PMSessionAndAppSD
import ucux.frame.network.ApiProvider

/**
 * A Pm api encapsulate helper of [PMApiService] class.
 * Use it when you need fetch some data from the net of pm module.
 */
object PMApi : ApiProvider<PMApiService>(PMApiService::class.java) {

    /**
     * Gets the pm session & appSession data by pmsid from remote network.
     */
    fun getPMSessionAndSD(pmsid: Long): Observable<ApiResult<PMSessionAndAppSD>> {
        // Each call runs the response through `checkResult` before returning it.
        return service.getPMSByID(pmsid).checkResult()
    }

    /**
     * `toUid` is sent as the `targetUID` query, together with both session ids.
     */
    fun getPMSessionAndSDByUid(toUid: Long, frmSID: String, targetSID: String): Observable<ApiResult<PMSessionAndAppSD>> {
        return service.getPrvtPMSByUser(toUid, frmSID, targetSID).checkResult()
    }

    /**
     * The group session is looked up by the group id and its ext type together.
     */
    fun getPMSessionAndSDByGid(gid: Long, gExtType: Int): Observable<ApiResult<PMSessionAndAppSD>> {
        return service.getGrpPMSByCompGID(gid, gExtType).checkResult()
    }

}
