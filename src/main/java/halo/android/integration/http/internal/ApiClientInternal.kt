/*
 * Builds one Retrofit instance on top of an OkHttp client and turns service interfaces into
 * working implementations. init() must run before createApi or httpClient is used, because both
 * fields are lateinit. It makes the converter first, then the client, then the Retrofit builder,
 * since createRetrofitBuilder reads both. Subclasses must supply the call adapter factory, and may
 * replace the converter, add client settings or change the builder.
 */
package halo.android.integration.http.internal

import com.google.gson.Gson
import halo.android.integration.http.ApiClient
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiClientInternal constructor(override val baseUrl: String) : ApiClient {
    private lateinit var converter: Converter.Factory
    private lateinit var retrofit: Retrofit

    override lateinit var httpClient: OkHttpClient

    /**
     * Read only while init() builds the client, so changing it afterwards has no effect on a
     * client that already exists.
     */
    @JvmField
    var isLogEnable = true

    fun init() {
        converter = createConverter()
        httpClient = createOkHttpClient()

        val builder = createRetrofitBuilder()
        retrofit = builder.build()
    }

    protected open fun createConverter(): Converter.Factory {
        return GsonConverterFactory.create(Gson())
    }

    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // Subclass settings go in first, so the logging interceptor is added after any
        // interceptors they add and logs the request as they left it.
        applyOkHttpClientConfigs(builder)

        if (isLogEnable) {
            // setup logging
            val logging = HttpLoggingInterceptor()
            // BODY logs headers and full request and response bodies.
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)
        }
        return builder.build()
    }

    protected open fun createRetrofitBuilder(): Retrofit.Builder {
        val builder = Retrofit.Builder()
            .client(httpClient)
        return builder
            .addConverterFactory(converter)
            .addCallAdapterFactory(createCallAdapterFactory())
            .baseUrl(baseUrl)
    }

    /**
     * Throws UninitializedPropertyAccessException if init() has not run yet.
     */
    override fun <T> createApi(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    protected abstract fun createCallAdapterFactory(): CallAdapter.Factory

    protected open fun applyOkHttpClientConfigs(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
}
