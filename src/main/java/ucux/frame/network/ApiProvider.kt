/*
 * Base class for API wrappers. A subclass passes its service interface class, and the service
 * property is produced by the ApiCreator delegate. The companion supplies shared path constants
 * and a JSON string of device and environment info.
 */
package ucux.frame.network

import ucux.arch.api.ApiModelFactory
import ucux.core.content.net.client.ApiCreator
import ucux.lib.convert.toJson

abstract class ApiProvider<out T : Any>(cls: Class<T>) {
    protected val service: T by ApiCreator(cls)
    companion object {
        const val VERSION = "v3"
        const val PATH_BASE = "base"
        const val PATH_PUBLIC = "public"
        const val PATH_SNS = "sns"
        const val PATH_COMMENT = "comment"
        fun createDeviceAndEnvInfoJson(): String {
            return ApiModelFactory.getDeviceAndEnvInfo().toJson()
        }
    }
}
