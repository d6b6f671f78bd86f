/*
 * Retrofit declaration of two MP endpoints: a suspend GET that pages through the user's accounts
 * by size and index, and a POST that sends a message body to the account named in the query.
 */
package ucux.mdl.uxchat.pushchat

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.mp.MPMsg
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.pb.PageViewModel

interface MPApiService {
    @GET("mp/v3/MP/GetMyMPAccounts")
    suspend fun getMyMPAccounts(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): ApiResult<PageViewModel<MPAccountSDAndAppSD>>

    @POST("mp/v3/MP/AddMPMsg")
    fun addMPMsg(@Query("mpAccountID") mpAccountID: Long, @Body msg: MPMsg): Observable<ApiResult<MPMsg>>
}
