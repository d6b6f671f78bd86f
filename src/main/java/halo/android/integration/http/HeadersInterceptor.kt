/*
 * OkHttp interceptor that first reports each request URL to the willRequestUrl hook, then asks the
 * subclass for headers through getHeaders. It adds only those headers the request lacks, so
 * headers set on the request itself win over the defaults.
 */
package halo.android.integration.http

import java.io.IOException
import java.util.LinkedHashMap

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络请求头拦截
 *
 */
abstract class HeadersInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        willRequestUrl(url)

        val headers = getHeaders()
        // Stays null when getHeaders returns null; a LinkedHashMap keeps the subclass's header
        // order when the headers are added.
        var newHeaders: MutableMap<String, String>? = null
        if (null != headers) {
            val sourceHeader = request.headers()
            newHeaders = LinkedHashMap<String, String>()
            for (entry in headers.entries) {
                if (!contains(sourceHeader, entry.key)) {
                    newHeaders[entry.key] = entry.value
                }
            }
        }


        // When nothing needs adding, the original request object goes on unchanged.
        if (null == newHeaders || newHeaders.isEmpty()) {
            return chain.proceed(request)
        } else {
            val builder = request.newBuilder()
            for (entry in newHeaders.entries) {
                // addHeader appends rather than replaces, which matters when the request carries
                // the name with an empty value.
                builder.addHeader(entry.key, entry.value)
            }
            return chain.proceed(builder.build())
        }
    }


    /**
     * 判断是否已经包含了指定字段的key
     */
    private fun contains(headers: Headers?, key: String): Boolean {
        if (null == headers) {
            return false
        }
        var result = false
        if (key.isNotEmpty()) {
            val value = headers.get(key)
            // A header present with an empty value counts as absent, so the supplied value is
            // still added.
            result = !value.isNullOrEmpty()
        }
        return result
    }


    /**
     * 请求的URL
     */
    protected open fun willRequestUrl(url: String) {

    }

    /**
     * 添加接口的访问头信息
     */
    abstract fun getHeaders(): MutableMap<String, String>?
}
