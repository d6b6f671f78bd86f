/*
 * Lazily builds an OkHttp client and a Retrofit that uses it, with hooks letting subclasses adjust
 * each builder; the first createService call triggers both builds.
 */
package quateria.frame.http

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

abstract class AMHttpClient(val baseUrl: String) {

    protected open val logEnable: Boolean = true

    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        // This is read on first access, after construction, so a subclass override of logEnable
        // applies.
        if (logEnable) {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            builder.addInterceptor(loggingInterceptor)
        }
        // Runs after the logging interceptor is added, so interceptors a subclass adds here come
        // after it.
        setupClient(builder)
        builder.build()
    }

    val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder().client(client).baseUrl(baseUrl)
        setupRetrofit(builder)
        builder.build()
    }

    protected open fun setupRetrofit(builder: Retrofit.Builder) {

    }

    protected open fun setupClient(builder: OkHttpClient.Builder) {

    }
}
