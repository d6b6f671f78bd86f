/*
 * A ConstraintLayout that acts as a StateLayout by forwarding each overridden method, unchanged,
 * to its own StateLayoutDelegate. Setting custom views, setting the view factory, showing content
 * and showing a state all go to the delegate. This class keeps no state of its own besides that
 * delegate. The public constructor builds the delegate. The private constructor stores it and
 * passes this layout and its XML attributes to the delegate.
 */
package andme.core.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Constraint布局的状态布局
 */
class ConstraintStateLayout : ConstraintLayout, StateLayout {
    /**
     * Assigned exactly once, in the private constructor, so every forwarding method reaches the
     * same non-null delegate.
     */
    private val mDelegate: StateLayoutDelegate

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(StateLayoutDelegate(), context, attrs, defStyleAttr)

    private constructor(delegate: StateLayoutDelegate, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mDelegate = delegate
        // Runs after super has returned, so the delegate receives a fully constructed layout along
        // with the same attrs and defStyleAttr the parent class was given.
        mDelegate.obtainStyledAttributes(context, this, attrs, defStyleAttr)
    }

    override fun setCustomEmptyView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomEmptyView(customView, attachToViewGroup)
    }

    override fun setCustomErrorView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomErrorView(customView, attachToViewGroup)
    }

    override fun setCustomLoadingView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomLoadingView(customView, attachToViewGroup)
    }

    override fun setCustomNoNetworkView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomNoNetworkView(customView, attachToViewGroup)
    }

    override fun setCustomViewFactory(factory: StateViewFactory?) {
        mDelegate.setCustomViewFactory(factory)
    }

    override fun showContentView() {
        mDelegate.showContentView()
    }

    /**
     * Unlike the other show methods, this setup callback receives the plain View rather than a
     * StateView.
     */
    override fun showCustomStateView(state: Int, setup: ((View) -> Unit)?) {
        mDelegate.showCustomStateView(state, setup)
    }

    override fun showEmptyView() {
        mDelegate.showEmptyView()
    }

    override fun showEmptyView(setup: ((StateView) -> Unit)?) {
        mDelegate.showEmptyView(setup)
    }

    override fun showErrorView() {
        mDelegate.showErrorView()
    }

    override fun showErrorView(setup: ((StateView) -> Unit)?) {
        mDelegate.showErrorView(setup)
    }

    override fun showLoadingView() {
        mDelegate.showLoadingView()
    }

    override fun showLoadingView(setup: ((StateView) -> Unit)?) {
        mDelegate.showLoadingView(setup)
    }

    override fun showNoNetworkView() {
        mDelegate.showNoNetworkView()
    }

    override fun showNoNetworkView(setup: ((StateView) -> Unit)?) {
        mDelegate.showNoNetworkView(setup)
    }
}
