/*
 * Supplies the token and cloud request headers through HeadersInterceptor, refreshing their values
 * from the app caches on every read.
 */
package ucux.core.content.net.client

import halo.android.integration.http.HeadersInterceptor
import ucux.core.app.CoreApp
import ucux.mgr.cache.AppDataCache

/**
 * 添加Api请求头拦截器
 */
class ApiHeadersInterceptor : HeadersInterceptor() {

    /**
     * One map instance is kept. Each read of the getter overwrites a stale token or cloud id, and
     * stores an empty string for a null token.
     */
    val _headers = mutableMapOf<String, String>(
            "token" to "",
            "cloud" to "")
        get() {
            if (field["token"] != AppDataCache.instance().token) {
                field["token"] = AppDataCache.instance().token ?: ""
            }
            if (field["cloud"] != CoreApp.instance().pfConfigs.appCloudId) {
                field["cloud"] = CoreApp.instance().pfConfigs.appCloudId
            }
            println("headers = ${field.keys}")
            return field
        }

    override fun getHeaders(): MutableMap<String, String> {
        return _headers
    }
}
