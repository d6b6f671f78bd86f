/*
 * Wraps the default EventBus instance. Subscribers register and unregister here, and events are
 * posted under string tags, two of which are fixed for server maintenance and token denial.
 */
@file:JvmName("EventCenter")
@file:JvmMultifileClass

package ucux.core.content

import org.simple.eventbus.EventBus
import ucux.core.content.net.base.ApiResult

const val EVENT_SERVER_MAINTAIN = "EVENT_SERVER_MAINTAIN"
const val EVENT_TOKEN_DENY = "EVENT_TOKEN_DENY"

fun registerEventBus(subscriber: Any?) {
    // Registering null fails fast with a NullPointerException. Unregistering null does nothing,
    // and unregister exceptions are only printed.
    if (subscriber == null) {
        throw NullPointerException("注册参数不能为空。")
    }
    EventBus.getDefault().register(subscriber)
}

fun unregisterEventBus(subscriber: Any?) {
    if (subscriber != null) {
        try {
            EventBus.getDefault().unregister(subscriber)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

fun notifyServerMaintain(apiResult: ApiResult<*>) {
    EventBus.getDefault().post(apiResult, EVENT_SERVER_MAINTAIN)
}

fun notifyTokenDeny(content: String) {
    EventBus.getDefault().post(content, EVENT_TOKEN_DENY)
}

fun postEvent(event: Any?, tag: String) {
    EventBus.getDefault().post(event, tag)
}
