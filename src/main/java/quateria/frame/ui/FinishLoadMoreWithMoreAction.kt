/*
 * Callable action that finishes a layout's load-more with the stored success and has-more flags.
 */
package quateria.frame.ui

internal class FinishLoadMoreWithMoreAction(
    private val success: Boolean,
    private val hasMore: Boolean
) :
    Function1<AMRefreshLayout, Unit> {
    override fun invoke(it: AMRefreshLayout) {
        it.finishLoadMore(success, hasMore)
    }
}
