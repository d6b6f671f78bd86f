/*
 * Declares one deprecated Rx call that fetches the app start configuration wrapped in ApiResult.
 */
package ucux.mdl.common.api

import rx.Observable

import ucux.core.content.net.base.ApiResult
import ucux.mdl.common.api.model.AppStartApiModel

interface CloudApi{

    @Deprecated("")
    fun getStartConfigs(): Observable<ApiResult<AppStartApiModel>>
}
