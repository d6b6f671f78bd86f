/*
 * Callable action that finishes a layout's refresh with the stored success flag.
 */
package quateria.frame.ui

internal class FinishRefreshAction(private val success: Boolean) :
    Function1<AMRefreshLayout, Unit> {
    override fun invoke(it: AMRefreshLayout) {
        it.finishRefresh(success)
    }
}
