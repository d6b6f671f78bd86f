/*
 * Unchecked error that carries a non-null FuncUrl alongside its message.
 */
package ucux.core.api.base

import ucux.entity.common.FuncUrl

class ServicePackInvalidException(
    val data: FuncUrl,
    message: String?
) :
    RuntimeException(message)
