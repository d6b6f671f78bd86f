/*
 * Callable action that sets a layout's no-more-data state to the stored flag.
 */
package quateria.frame.ui

internal class SetNoMoreDataAction(private val noMoreData: Boolean) :
    Function1<AMRefreshLayout, Unit> {
    override fun invoke(it: AMRefreshLayout) {
        it.setNoMoreData(noMoreData)
    }
}
