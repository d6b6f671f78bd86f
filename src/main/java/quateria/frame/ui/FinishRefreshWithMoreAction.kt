/*
 * Callable action that finishes a layout's refresh with the stored success and has-more flags.
 */
package quateria.frame.ui

internal class FinishRefreshWithMoreAction(
    private val success: Boolean,
    private val hasMore: Boolean
) : Function1<AMRefreshLayout, Unit> {
    override fun invoke(it: AMRefreshLayout) {
        it.finishRefresh(success, hasMore)
    }
}
