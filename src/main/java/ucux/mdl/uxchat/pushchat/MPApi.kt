/*
 * Fetches all of the user's MP accounts from the server, saves them locally through MPBiz, and
 * posts single messages to an account.
 */
package ucux.mdl.uxchat.pushchat

import io.reactivex.Observable
import ucux.arch.BaseApi
import ucux.core.api.checkResult
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.core.content.net.client.checkResult
import ucux.entity.session.mp.MPMsg
import ucux.entity.session.pm.MPAccountSDAndAppSD

object MPApi : BaseApi() {
    val service by ApiCreator(MPApiService::class.java)

    suspend fun syncMPAccounts(): ApiResult<List<MPAccountSDAndAppSD>> {
        // Each page request asks for 100 accounts at the given page index, and checkResult is
        // applied to each page response.
        val mpAccounts = loadAllPageData {
            service.getMyMPAccounts(100, it).checkResult()
        }
        //保存数据
        MPBiz.updateMPAccountAndSDFromServer(mpAccounts)
        return ApiResult.ok(mpAccounts)
    }

    fun addMPMsg(mpAccountID: Long, msg: MPMsg): Observable<ApiResult<MPMsg>> = service.addMPMsg(mpAccountID, msg).checkResult()
}
