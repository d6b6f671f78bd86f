/*
 * A FrameLayout that acts as a StateLayout by handing each overridden method, with its arguments
 * unchanged, to a private StateLayoutDelegate. This class holds no state of its own except that
 * delegate. Custom view registration, factory choice and switching between content, empty, error,
 * loading and no-network states are all handled there. The constructor chain creates the delegate
 * first and then, once FrameLayout is built, passes the layout and its XML attributes to it.
 */
package andme.core.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * FrameLayout的状态布局
 */
class FrameStateLayout : FrameLayout, StateLayout {
    /**
     * Set only in the private constructor. Every public method relies on it, and it is never
     * replaced.
     */
    private val mDelegate: StateLayoutDelegate

    /**
     * These overloads let XML inflation reach the (Context, AttributeSet) form. Each instance gets
     * its own new delegate.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(StateLayoutDelegate(), context, attrs, defStyleAttr)

    private constructor(delegate: StateLayoutDelegate, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mDelegate = delegate
        // Called only after super() has finished, so the delegate works with a constructed
        // FrameLayout and the original attrs and defStyleAttr.
        mDelegate.obtainStyledAttributes(context, this, attrs, defStyleAttr)
    }

    /**
     * 设置空布局视图
     *
     * @param customView        自定义的空布局
     * @param attachToViewGroup 是否add到容器中
     */
    override fun setCustomEmptyView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomEmptyView(customView, attachToViewGroup)
    }

    /**
     * 设置错误布局视图
     *
     * @param customView        自定义的错误布局
     * @param attachToViewGroup 是否add到容器中
     */
    override fun setCustomErrorView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomErrorView(customView, attachToViewGroup)
    }

    /**
     * 设置加载中布局视图
     *
     * @param customView        自定义的加载中布局
     * @param attachToViewGroup 是否add到容器中
     */
    override fun setCustomLoadingView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomLoadingView(customView, attachToViewGroup)
    }

    /**
     * 设置无网络布局视图
     *
     * @param customView        自定义的无网络布局
     * @param attachToViewGroup 是否add到容器中
     */
    override fun setCustomNoNetworkView(customView: StateView, attachToViewGroup: Boolean) {
        mDelegate.setCustomNoNetworkView(customView, attachToViewGroup)
    }

    /**
     * 设置自定义的创建View的Factory
     */
    override fun setCustomViewFactory(factory: StateViewFactory?) {
        // The factory is nullable and passed through as-is; what a null value means is decided
        // inside the delegate.
        mDelegate.setCustomViewFactory(factory)
    }

    override fun showContentView() {
        mDelegate.showContentView()
    }

    /**
     * The state is a caller-chosen Int, and setup receives a plain View rather than the StateView
     * wrapper used by the other overloads.
     */
    override fun showCustomStateView(state: Int, setup: ((View) -> Unit)?) {
        mDelegate.showCustomStateView(state, setup)
    }

    override fun showEmptyView() {
        mDelegate.showEmptyView()
    }

    /**
     * This overload and the no-argument one reach different delegate methods; setup may be null.
     */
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
