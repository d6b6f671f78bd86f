package halo.android.integration.http.internal

import halo.android.integration.http.DynamicHostApiClient
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.CallAdapter

/**
 * Host can be modified during runtime
 */
internal class DynamicHostApiClientImpl(
    baseUrl: String,
    callAdapter: CallAdapter.Factory
) : FixedHostApiClientImpl(baseUrl, callAdapter), DynamicHostApiClient {

    /**
     * Follows the interceptor's current host, or "" when it was set to null.
     */
    override val baseUrl: String
        get() = hostSelectionInterceptor.host ?: ""

    /**
     * Made in applyOkHttpClientConfigs: the superclass constructor runs init(), and so that method,
     * before this class's own initializers.
     */
    private lateinit var hostSelectionInterceptor: HostSelectionInterceptor

    /**
     * Applies from the next request on; null or empty leaves request URLs unchanged.
     */
    override fun setHost(host: String?) {
        hostSelectionInterceptor.host = host
    }

    override fun applyOkHttpClientConfigs(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        hostSelectionInterceptor = HostSelectionInterceptor()
        hostSelectionInterceptor.host = super.baseUrl
        return super.applyOkHttpClientConfigs(builder)
            .addInterceptor(hostSelectionInterceptor)
    }

    private class HostSelectionInterceptor : Interceptor {
        /**
         * Volatile because setHost may run on a different thread from the one executing the call.
         */
        @Volatile
        var host: String? = null

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // Read once so a concurrent setHost cannot change it between the check and the
            // rewrite. It holds a base URL, as the constructor gives it, so its host name is taken.
            val newHost = host?.let { HttpUrl.parse(it)?.host() ?: it }
            val url = request.url()
            if (!newHost.isNullOrEmpty() && newHost != url.host()) {
                // Only the host is swapped; scheme, port, path and query stay as they were.
                val newUrl = url.newBuilder()
                    .host(newHost!!)
                    .build()
                request = request.newBuilder().url(newUrl).build()
            }
            return chain.proceed(request)
        }
    }
}
