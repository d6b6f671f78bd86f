/*
 * Property delegate that hands out a Retrofit service of type clz, created once through
 * ApiClient.retrofit. getValue first drops the cached service if the base URL changed, then builds
 * a new one under a lock.
 */
package ucux.core.content.net.client

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ApiCreator<T : Any>(val clz: Class<T>)
    : ReadOnlyProperty<Any?, T> {

    @Volatile
    private var _service: T? = null
    private var _url : String? = null

    // Drops the cached service when the base URL has changed
    private fun checkServiceValidation() {
        val currentUrl = ApiClient.baseUrl
        if (currentUrl != _url) {
            _service = null
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        checkServiceValidation()
        var service = _service
        if (service == null) {
            // Double-checked creation: the lock is the ApiCreator class itself, so every delegate
            // shares it.
            synchronized(ApiCreator::class.java) {
                service = _service
                if (service == null) {
                    _url = ApiClient.baseUrl
                    service = ApiClient.retrofit.create(clz)
                    _service = service
                }
            }
        }
        return service!!
    }
}
