package andme.core.statelayout

import android.view.View

/** A view over content that can show a loading, empty, error or no-network state instead. */
interface StateLayout {

    fun setCustomEmptyView(customView: StateView, attachToViewGroup: Boolean)

    fun setCustomErrorView(customView: StateView, attachToViewGroup: Boolean)

    fun setCustomLoadingView(customView: StateView, attachToViewGroup: Boolean)

    fun setCustomNoNetworkView(customView: StateView, attachToViewGroup: Boolean)

    fun setCustomViewFactory(factory: StateViewFactory?)

    fun showContentView()

    /** Shows the custom state [state] (built by the view factory), set up by [setup]. */
    fun showCustomStateView(state: Int, setup: ((View) -> Unit)?)

    fun showEmptyView()

    fun showEmptyView(setup: ((StateView) -> Unit)?)

    fun showErrorView()

    fun showErrorView(setup: ((StateView) -> Unit)?)

    fun showLoadingView()

    fun showLoadingView(setup: ((StateView) -> Unit)?)

    fun showNoNetworkView()

    fun showNoNetworkView(setup: ((StateView) -> Unit)?)

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
        const val STATE_NO_NETWORK = 4
    }
}

/** The view of one state. */
interface StateView {
    val view: View
}

/** What a state view is made from. */
class StateViewInfo(val state: Int, val layoutId: Int)

/** Makes the views of the states. */
interface StateViewFactory {
    fun createStateView(ctx: android.content.Context, container: android.view.ViewGroup?, stateViewInfo: StateViewInfo): StateView
}
