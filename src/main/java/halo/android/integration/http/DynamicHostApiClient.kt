package halo.android.integration.http

/**
 * 用于提供访问API的动态变更HOST的客户端对象
 *
 */
interface DynamicHostApiClient : ApiClient {

    /**
     * 动态设置host，可以改变Retrofit的baseUrl
     */
    fun setHost(host: String?)
}
