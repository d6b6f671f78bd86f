/*
 * Declares an API client that exposes its OkHttp client, its base URL and a way to create API
 * interfaces. Companion factories build either a fixed-host client or a dynamic-host one from a
 * base URL and a Retrofit call adapter factory.
 */
package halo.android.integration.http

import halo.android.integration.http.internal.DynamicHostApiClientImpl
import halo.android.integration.http.internal.FixedHostApiClientImpl

import okhttp3.OkHttpClient

import retrofit2.CallAdapter

/**
 * 用于提供访问API的客户端对象
 *
 */
interface ApiClient {

    /**
     * okhttp的客户端
     */
    val httpClient: OkHttpClient

    /**
     * 接口的基础URL
     */
    val baseUrl: String

    /**
     * 获取一个用于访问API的类
     */
    fun <T> createApi(clazz: Class<T>): T

    companion object {

        /**
         * 创建一个访问接口的客户端对象
         * @param baseUrl 基础的地址
         * @param callAdapter 接口调用回调封装适配
         */
        fun newFixedHostApiClient(baseUrl: String, callAdapter: CallAdapter.Factory): ApiClient {
            // The returned client keeps the given base URL; the interface offers no way to change
            // it.
            return FixedHostApiClientImpl(baseUrl, callAdapter)
        }

        /**
         * 动态创建一个基础地址的访问对象
         * @param baseUrl 基础的地址
         * @param callAdapter 接口调用回调封装适配
         */
        fun newDynamicHostApiClient(baseUrl: String, callAdapter: CallAdapter.Factory): DynamicHostApiClient {
            // Returns the narrower DynamicHostApiClient type so callers can reach setHost.
            return DynamicHostApiClientImpl(baseUrl, callAdapter)
        }
    }
}
