/*
 * Holds one lazily built OkHttpClient and one Retrofit, shared by the app. The retrofit getter
 * compares the built Retrofit's base URL with the one in AppDataCache and rebuilds it on a
 * mismatch, reusing the shared client. Retrofit parses bodies with fastjson and can return both
 * RxJava 1 and RxJava 2 types. setClientInvalidate clears both, so the next access rebuilds them.
 */
package ucux.core.content.net.client

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiConfig
import ucux.mgr.cache.AppDataCache

object ApiClient {

    private var _okHttpClient : OkHttpClient? = null
    private var _retrofit: Retrofit? = null

    @JvmStatic
    val baseUrl : String
        get() = AppDataCache.instance().baseUrl

    // Rebuilt whenever the cached base URL no longer matches the current one
    @JvmStatic
    val retrofit: Retrofit
        get() {
            _retrofit?.let {
                // Compared as text, so any difference between the built URL and the cached one
                // triggers createRetrofit.
                if (it.baseUrl()?.toString() != baseUrl){
                    _retrofit = createRetrofit()
                }
            } ?: run {
                _retrofit = createRetrofit()
            }
            return _retrofit!!
        }

    @JvmStatic
    val okHttpClient : OkHttpClient
        get() {
            if (_okHttpClient == null) {
                _okHttpClient = createOkHttpClient()
            }
            return _okHttpClient!!
        }

    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .connectTimeout(30L,ApiConfig.API_TIME_OUT_UNIT)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(ApiHeadersInterceptor())

        // Full body logging is added only in debuggable builds, as an application interceptor.
        if (CoreApp.instance().isDebuggable()){
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(interceptor)
        }

        return builder.build()
    }

    private fun createRetrofit() : Retrofit{
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    fun setClientInvalidate(){
        _okHttpClient = null
        _retrofit = null
    }
}
