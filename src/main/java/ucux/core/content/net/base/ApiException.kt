/*
 * Unchecked exception carrying an ApiResult, whose msg becomes the exception message.
 */
package ucux.core.content.net.base

class ApiException(val apiResult : ApiResult<*>) : RuntimeException(apiResult.msg) {

    val apiMessage : String
        get() = apiResult.msg ?: ""

}
