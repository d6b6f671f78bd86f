package ucux.mdl.im.chat.impl.hx

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

import ucux.core.content.net.base.ApiResult
import ucux.entity.session.pm.MPAccountSDAndAppSD

/**
 * Declare the REST APIs of mp module.
 */
interface MPApiService {

    /**
     * Gets the mp-session data info list from remote by provided id list.
     *
     * The web api long url:
     *  http://{host_url}/mp/v3/MP/GetMPAccountSDs
     *
     * @param ids The mp-account ids list.
     * @return ApiResult<List<MPAccountSDAndAppSD>> The result with API-Result wrapper.
     */
    @POST("mp/v3/MP/GetMPAccountSDs")
    fun getMPAccountSDs(@Body ids: List<Long>): Observable<ApiResult<List<MPAccountSDAndAppSD>>>

}
