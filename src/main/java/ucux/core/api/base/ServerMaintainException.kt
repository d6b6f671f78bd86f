/*
 * Unchecked error carrying a nullable ApiResult and maintenance URL.
 */
package ucux.core.api.base

import ucux.core.content.net.base.ApiResult

class ServerMaintainException(
    val apiResult: ApiResult<*>?,
    val maintainUrl: String?,
    message: String?
) :
    RuntimeException(message)
