/*
 * Switches a container between its content children and per-state views. State views are kept in a
 * map by state id, made lazily through the factory or DefaultStateViewFactory, and added to the
 * container hidden. Showing a state walks every child and makes only the target visible. Showing
 * content hides every registered state view and reveals the rest. obtainStyledAttributes must run
 * before any other call, since it sets the lateinit container.
 */
package andme.core.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import ucux.lib.R

/**
 * The state switching shared by the state layouts: state views are made on first use (by the
 * custom view factory, else from the default layouts), and showing one hides the content and the
 * other states.
 */
class StateLayoutDelegate {

    private lateinit var container: ViewGroup
    private val stateViews = HashMap<Int, StateView>()
    private var factory: StateViewFactory? = null

    var currentState: Int = StateLayout.STATE_CONTENT
        private set

    fun obtainStyledAttributes(context: Context, viewGroup: ViewGroup, attrs: AttributeSet?, defStyleAttr: Int) {
        container = viewGroup
    }

    /**
     * Loading and empty have their own layouts. Every other state, including no-network and any
     * custom state id, uses the error layout.
     */
    private fun defaultLayout(state: Int): Int = when (state) {
        StateLayout.STATE_LOADING -> R.layout.state_layout_loading
        StateLayout.STATE_EMPTY -> R.layout.state_layout_empty
        else -> R.layout.state_layout_error
    }

    /**
     * The old view of a state is removed from the container first, so it does not linger beside
     * its replacement. A view that already has a parent is not added again, and one passed with
     * attachToViewGroup false must be placed in the container by the caller for show to reveal it.
     */
    private fun setCustom(state: Int, customView: StateView, attachToViewGroup: Boolean) {
        stateViews.remove(state)?.let { container.removeView(it.view) }
        stateViews[state] = customView
        if (attachToViewGroup && customView.view.parent == null) {
            customView.view.visibility = View.GONE
            container.addView(customView.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun setCustomEmptyView(customView: StateView, attachToViewGroup: Boolean) = setCustom(StateLayout.STATE_EMPTY, customView, attachToViewGroup)

    fun setCustomErrorView(customView: StateView, attachToViewGroup: Boolean) = setCustom(StateLayout.STATE_ERROR, customView, attachToViewGroup)

    fun setCustomLoadingView(customView: StateView, attachToViewGroup: Boolean) = setCustom(StateLayout.STATE_LOADING, customView, attachToViewGroup)

    fun setCustomNoNetworkView(customView: StateView, attachToViewGroup: Boolean) = setCustom(StateLayout.STATE_NO_NETWORK, customView, attachToViewGroup)

    fun setCustomViewFactory(factory: StateViewFactory?) {
        this.factory = factory
    }

    /**
     * A made view is registered and attached through setCustom, so each state's view is made once
     * until it is replaced.
     */
    private fun stateView(state: Int): StateView = stateViews[state] ?: run {
        val info = StateViewInfo(state, defaultLayout(state))
        val sv = (factory ?: DefaultStateViewFactory).createStateView(container.context, container, info)
        setCustom(state, sv, true)
        sv
    }

    private fun isStateView(v: View) = stateViews.values.any { it.view === v }

    private fun show(state: Int): StateView? {
        currentState = state
        // Example: with content child C and a built loading view L, showing loading makes L
        // visible and C gone. Showing content then makes C visible and L gone, because L is found
        // in the map.
        val target = if (state == StateLayout.STATE_CONTENT) null else stateView(state)
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            child.visibility = when {
                target != null -> if (child === target.view) View.VISIBLE else View.GONE
                else -> if (isStateView(child)) View.GONE else View.VISIBLE
            }
        }
        return target
    }

    fun showContentView() {
        show(StateLayout.STATE_CONTENT)
    }

    fun showCustomStateView(state: Int, setup: ((View) -> Unit)?) {
        show(state)?.let { setup?.invoke(it.view) }
    }

    fun showEmptyView() = showEmptyView(null)

    fun showEmptyView(setup: ((StateView) -> Unit)?) {
        show(StateLayout.STATE_EMPTY)?.let { setup?.invoke(it) }
    }

    fun showErrorView() = showErrorView(null)

    fun showErrorView(setup: ((StateView) -> Unit)?) {
        show(StateLayout.STATE_ERROR)?.let { setup?.invoke(it) }
    }

    fun showLoadingView() = showLoadingView(null)

    fun showLoadingView(setup: ((StateView) -> Unit)?) {
        show(StateLayout.STATE_LOADING)?.let { setup?.invoke(it) }
    }

    fun showNoNetworkView() = showNoNetworkView(null)

    fun showNoNetworkView(setup: ((StateView) -> Unit)?) {
        show(StateLayout.STATE_NO_NETWORK)?.let { setup?.invoke(it) }
    }
}
