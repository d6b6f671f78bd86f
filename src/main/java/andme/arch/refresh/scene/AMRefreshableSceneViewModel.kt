package andme.arch.refresh.scene

import andme.arch.app.launch
import andme.arch.refresh.AMRefreshableViewModel
import andme.arch.refresh.RequestResult
import andme.core.AMCore
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A view model of a paged list: a refresh asks for the first page, a load-more for the next one;
 * the items come out through [refreshResultEvent] and [loadMoreResultEvent], and the screen's
 * refresh layout is ended with whether more pages remain.
 */
abstract class AMRefreshableSceneViewModel<T>(application: Application) : AMRefreshableViewModel(application) {

    private val _onRefreshResultEvent = MutableLiveData<List<T>?>()
    private val _onLoadMoreResultEvent = MutableLiveData<List<T>?>()

    val refreshResultEvent: LiveData<List<T>?> get() = _onRefreshResultEvent
    val loadMoreResultEvent: LiveData<List<T>?> get() = _onLoadMoreResultEvent

    protected fun get_onRefreshResultEvent(): MutableLiveData<List<T>?> = _onRefreshResultEvent

    protected fun get_onLoadMoreResultEvent(): MutableLiveData<List<T>?> = _onLoadMoreResultEvent

    /** The page last loaded; 0 after a refresh. */
    protected var pageIndex = 0
        private set

    protected abstract suspend fun doRefreshRequest(): RequestResult<T>

    protected abstract suspend fun doLoadMoreRequest(pageIndex: Int): RequestResult<T>

    override fun onRefresh() {
        launch {
            try {
                val result = doRefreshRequest()
                if (result.code != 0) {
                    finishRefresh(false)
                    return@launch
                }
                pageIndex = 0
                _onRefreshResultEvent.value = result.data
                finishRefresh(true, result.hasMore)
            } catch (e: Throwable) {
                finishRefresh(false)
                invokeContextAction { AMCore.getExceptionHandlerAM().handleUIException(it, e) }
            }
        }
    }

    override fun onLoadMore() {
        launch {
            try {
                val result = doLoadMoreRequest(pageIndex + 1)
                if (result.code != 0) {
                    finishLoadMore(false)
                    return@launch
                }
                pageIndex++
                _onLoadMoreResultEvent.value = result.data
                finishLoadMore(true, result.hasMore)
            } catch (e: Throwable) {
                finishLoadMore(false)
                invokeContextAction { AMCore.getExceptionHandlerAM().handleUIException(it, e) }
            }
        }
    }
}
