/*
 * Abstract OkHttp interceptor that, for each request, passes the URL to willRequestUrl, asks the
 * subclass for headers, and adds only those the original request lacks; if none remain, the
 * request proceeds unchanged.
 */
package andme.integration.http

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求的拦截器，常常用于给所有的请求设置请求头，比如token。
 *
 */
abstract class HeadersInterceptor : Interceptor {

    protected open fun willRequestUrl(url: String) {}

    abstract fun getHeaders(): Map<String, String>?

    private fun contains(headers: Headers?, key: String): Boolean {
        if (headers == null) {
            return false
        } else if (key.isNotEmpty() && !headers[key].isNullOrEmpty()) {
            return true
        }
        return false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        willRequestUrl(request.url().toString())

        val added = getHeaders()
        val originRequestHeaders = request.headers()
        // 只添加原请求中尚未设置的请求头
        val headers = added?.let { map ->
            mutableMapOf<String, String>().also {
                map.forEach { entry ->
                    if (!contains(originRequestHeaders, entry.key)) {
                        it[entry.key] = entry.value
                    }
                }
            }
        }

        if (headers.isNullOrEmpty()) {
            return chain.proceed(request)
        } else {
            val builder = request.newBuilder()
            headers.forEach { (t, u) -> builder.addHeader(t, u) }
            return chain.proceed(builder.build())
        }
    }
}
