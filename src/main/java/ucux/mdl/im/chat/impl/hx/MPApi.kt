package ucux.mdl.im.chat.impl.hx

import io.reactivex.Observable

import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.checkResult
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.frame.network.ApiProvider

/**
 * A api encapsulate helper of [MPApiService] class.
 * Use it when you need fetch some data from the net of mp module.
 */
object MPApi : ApiProvider<MPApiService>(MPApiService::class.java) {

    /**
     * Gets the mp account and app session info list from remote network by provided
     * id list params.
     */
    fun getMPAccountAndAppSessions(ids: List<Long>): Observable<ApiResult<List<MPAccountSDAndAppSD>>> {
        // A single request can fetch several accounts; the single-id variant below builds on it.
        return service.getMPAccountSDs(ids).checkResult()
    }

    /**
     * Gets the mp account and app session info from remote network by provided
     * id param.
     * The function internal derived by [getMPAccountAndAppSessions], so see the description
     * of that function.
     */
    fun getMPAccountAndAppSession(id: Long): Observable<ApiResult<MPAccountSDAndAppSD>> {
        return getMPAccountAndAppSessions(listOf(id)).map {
            ret ->
            val rst = ApiResult.create<MPAccountSDAndAppSD>(ret)
            // Picks the entry whose account id equals the requested id; `first` throws if none
            // matches, and null data stays null.
            rst.data = ret.data?.first { it.mpAccount.accountID == id}
            rst
        }
    }
}
