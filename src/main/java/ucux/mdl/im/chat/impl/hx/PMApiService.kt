package ucux.mdl.im.chat.impl.hx

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

import ucux.core.content.net.base.ApiResult
import ucux.entity.session.pm.PMSessionAndAppSD

/**
 * Declare the REST APIs of pm module.
 */
interface PMApiService {

    /**
     *
     * Gets the pm-session data info from remote by provided pm dialog id.
     *
     * The web api long url:
     *  http://{host_url}/pm/v3/PM/GetPMSByID
     *
     * @param pmsID  The pm dialog Id.
     * @return ApiResult<PMSessionAndAppSD> The result with API-Result wrapper.
     */
    @GET("pm/v3/PM/GetPMSByID")
    fun getPMSByID(@Query("pmsID") pmsID: Long): Observable<ApiResult<PMSessionAndAppSD>>

    /**
     * Gets the pm-session data info from remote by the participant uids.
     *
     * The web api long url:
     * http://{host_url}/pm/v3/PM/GetPrvtPMSByUser
     *
     * @param targetUID The target user id.
     * @return ApiResult<PMSessionAndAppSD> The result with API-Result wrapper.
     */
    @GET("pm/v3/PM/GetPrvtPMSByUser")
    fun getPrvtPMSByUser(@Query("targetUID") targetUID: Long
                         , @Query("frmSID") frmSID: String
                         , @Query("targetSID") targetSID: String): Observable<ApiResult<PMSessionAndAppSD>>

    /**
     * Gets the designated group session data info from remote by provided group id.
     *
     * The web api long url:
     * http://{host_url}/pm/v3/PM/GetGrpPMSByCompGID
     *
     * @param gID The group id.
     * @param gExtType The group extType.
     * @return ApiResult<PMSessionAndAppSD> The result with API-Result wrapper.
     */
    @GET("pm/v3/PM/GetGrpPMSByCompGID")
    fun getGrpPMSByCompGID(@Query("gID") gID: Long, @Query("gExtType") gExtType: Int): Observable<ApiResult<PMSessionAndAppSD>>



}
