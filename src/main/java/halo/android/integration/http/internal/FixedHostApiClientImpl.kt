package halo.android.integration.http.internal

import retrofit2.CallAdapter

/**
 * Host is a String that can't modify after constructed
 */
open class FixedHostApiClientImpl internal constructor(
    baseUrl: String,
    private val callAdapter: CallAdapter.Factory
) : ApiClientInternal(baseUrl) {
    /**
     * Builds the client in the constructor, so createApi can be called right after construction.
     */
    init {
        init()
    }

    override fun createCallAdapterFactory(): CallAdapter.Factory {
        return callAdapter
    }
}
