/*
 * Callable action that finishes a layout's load-more with the stored success flag.
 */
package quateria.frame.ui

internal class FinishLoadMoreAction(private val success: Boolean) :
    Function1<AMRefreshLayout, Unit> {
    override fun invoke(it: AMRefreshLayout) {
        it.finishLoadMore(success)
    }
}
