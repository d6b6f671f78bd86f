/*
 * Supplies one shared Retrofit client for the homework server. getInstance returns a singleton;
 * getRetrofit builds Retrofit from baseUrl and the lazily built okHttpClient, and reuses it until
 * baseUrl changes. Every request passes through NetworkInterceptor, which appends fixed version
 * and channel query parameters plus a tokenid fetched once per user code and then cached.
 * Debuggable builds also log full request and response bodies.
 */
package ucux.frame.network

import andme.core.AMCore

import java.util.concurrent.ConcurrentHashMap

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory

import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiConfig
import ucux.frame.api.BaseApi
import ucux.mgr.cache.AppDataCache

class HomeworkApiClient {

    @Suppress("PrivatePropertyName")
    private object Holder {
        /**
         * The JVM initializes Holder on first access to Holder.client, so the instance is created
         * lazily and only once.
         */
        val client = HomeworkApiClient()
    }

    companion object {
        fun getInstance() = Holder.client
    }

    private var mRetrofit: Retrofit? = null
    /**
     * The homework server; the system property "ucux.homework.baseUrl" points it elsewhere (e.g.
     * at this machine for runs). Read on each use, so getRetrofit follows a change.
     */
    val baseUrl: String
        get() = System.getProperty("ucux.homework.baseUrl", "https://homework-api.example/")

    // Rebuilds the Retrofit instance when the base url no longer matches
    fun getRetrofit(): Retrofit {
        if (mRetrofit != null) {
            // HttpUrl normalizes the stored url before it is compared as text, so a property value
            // that normalizes differently, such as an upper-case host, makes every call rebuild.
            if (mRetrofit!!.baseUrl()?.toString() != baseUrl) {
                mRetrofit = createRetrofit()
            }
        } else {
            mRetrofit = createRetrofit()
        }
        return mRetrofit!!
    }

    private fun createRetrofit(): Retrofit {
        // Retrofit.Builder throws IllegalArgumentException if the base url does not end in "/", so
        // the property value must end with a slash.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    /**
     * Built once on first use and shared by every Retrofit created here, so base-url rebuilds keep
     * the same connection pool and interceptors.
     */
    val okHttpClient: OkHttpClient by lazy {

        // Only the connect timeout is set; read and write keep OkHttp defaults. As a network
        // interceptor, NetworkInterceptor runs again for each redirect or retry that reaches the
        // network.
        val builder = OkHttpClient.Builder()
                .connectTimeout(30L, ApiConfig.API_TIME_OUT_UNIT)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(NetworkInterceptor())

        if (CoreApp.instance().isDebuggable()) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            // As an application interceptor this runs before NetworkInterceptor, so the logged url
            // lacks the added query parameters, including tokenid.
            builder.addInterceptor(interceptor)
        }

        builder.build()
    }

    class NetworkInterceptor : Interceptor {

        // Encrypted token cached per user code
        private val userToken = ConcurrentHashMap<String, String>()

        override fun intercept(chain: Interceptor.Chain): Response {
            // mutableMapOf keeps insertion order, so the parameters are appended as ver, appname,
            // sourcechan and then tokenid.
            val requestQueryMap = mutableMapOf(
                    "ver" to "3000",
                    "appname" to "android_fdt_parents_phone",
                    "sourcechan" to "youxin"
            )
            val requestBuilder = chain.request().newBuilder()
            val httpUrl = chain.request().url().newBuilder()
            val isDebug = AMCore.isDebuggable()
            try {
                val userCode = AppDataCache.instance().userCode.toString()
                val tokenId = if (userToken.containsKey(userCode)) {
                    userToken[userCode]!!
                } else {
                    // On a cache miss the token is fetched synchronously, blocking this thread
                    // until it arrives, then stored so later requests for that user code skip the
                    // call.
                    val token = BaseApi.getDesEncrypt(userCode).toBlocking().first()
                    userToken.put(userCode, token)
                    token
                }
                requestQueryMap.put("tokenid", tokenId)
            } catch (e: Throwable) {
                if (isDebug) e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
            requestQueryMap.forEach {
                // addQueryParameter appends rather than replaces, so a url that already carries
                // "ver" ends up with both values.
                httpUrl.addQueryParameter(it.key, it.value)
            }
            requestBuilder.url(httpUrl.build())
            return chain.proceed(requestBuilder.build())
        }

    }
}
