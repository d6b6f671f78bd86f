package ucux.core.content.net.base

import java.util.concurrent.TimeUnit
import ucux.core.content.notifyServerMaintain
import ucux.core.content.notifyTokenDeny

object ApiConfig {

    @JvmField
    val API_TIME_OUT_UNIT: TimeUnit = TimeUnit.SECONDS

    /**
     * The default handler: token invalid and server maintenance are posted on the event bus
     * (EVENT_TOKEN_DENY with the message, EVENT_SERVER_MAINTAIN with the result), where the App
     * logs out or shows the maintenance notice.
     */
    @JvmField
    val RET_DEF_HANDLER: OnTokenInvalidListener = object : OnTokenInvalidListener {
        override fun onApiTokenInvalid(apiResult: ApiResult<*>?) {
            notifyTokenDeny(apiResult?.msg.let { if (it.isNullOrEmpty()) "Token不可用" else it })
        }

        override fun onServerMaintain(apiResult: ApiResult<*>?) {
            notifyServerMaintain(apiResult ?: ApiResult.error<Any>(RetCode.SERVER_MAINTAIN, ""))
        }
    }
}
