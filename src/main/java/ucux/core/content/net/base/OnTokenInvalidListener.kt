package ucux.core.content.net.base

/**
 * Told of the results that the API check does not pass on: ret 3 (token invalid) and ret 6
 * (server maintenance).
 */
interface OnTokenInvalidListener {

    fun onApiTokenInvalid(apiResult: ApiResult<*>?)

    fun onServerMaintain(apiResult: ApiResult<*>?)
}
