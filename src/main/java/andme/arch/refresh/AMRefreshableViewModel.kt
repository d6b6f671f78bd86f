package andme.arch.refresh

import andme.arch.app.AMViewModel
import andme.core.lifecycle.SingleLiveEvent
import android.app.Application

/**
 * A view model that ends the refreshes and load-mores of its screen: each call is handed to the
 * screen's [AMRefreshLayout] through [refreshLayoutEvent].
 */
open class AMRefreshableViewModel(application: Application) : AMViewModel(application) {

    /** Actions for the screen's refresh layout. */
    val refreshLayoutEvent = SingleLiveEvent<(AMRefreshLayout) -> Unit>()

    private fun post(action: (AMRefreshLayout) -> Unit) = refreshLayoutEvent.postValue(action)

    open fun onRefresh() {
    }

    open fun onLoadMore() {
    }

    fun finishRefresh(success: Boolean) = post { it.finishRefresh(success) }

    fun finishRefresh(success: Boolean, hasMore: Boolean) = post { it.finishRefresh(success, hasMore) }

    fun finishLoadMore(success: Boolean) = post { it.finishLoadMore(success) }

    fun finishLoadMore(success: Boolean, hasMore: Boolean) = post { it.finishLoadMore(success, hasMore) }

    fun setNoMoreData(noMoreData: Boolean) = post { it.setNoMoreData(noMoreData) }
}
