/*
 * Unchecked error whose message falls back to fixed text when the result or its msg is missing.
 */
package ucux.core.api.base

import ucux.core.content.net.base.ApiResult

class TokenInvalidException(val apiResult: ApiResult<*>? = null) :
    RuntimeException(apiResult?.msg.let { if (it.isNullOrEmpty()) "Token不可用" else it }) {
    // Wraps msg into an error ApiResult with code 3.
    constructor(msg: String?) : this(ApiResult.error<Any>(3, msg ?: ""))
}
