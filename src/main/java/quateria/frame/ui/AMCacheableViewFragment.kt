/*
 * Base fragment that can keep its content view across `onDestroyView`/`onCreateView` cycles. With
 * caching on, `createAndInitView` runs only on the first `onCreateView` for the instance. Later
 * calls detach the kept view from its old parent and return it. With caching off, a fresh view is
 * built every time and the reference is dropped when the view is destroyed.
 */
package quateria.frame.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base Fragment，已处理了缓存fragment view。默认启用view cache，如需禁用view cache，
 * 重载[isEnableViewCache]返回false。注意每次对Fragment的回退导致的fragment重置都会重新调用
 * [onCreateContentView]、[initViews]接口，因此切勿在这两者之间初始化一些全局数据。
 */
abstract class AMCacheableViewFragment : AMFragment(){

    protected var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(isEnableViewCache) {
            if (mRootView == null) {
                mRootView = createAndInitView(inflater, container, savedInstanceState)
            } else {
                // A view can have only one parent, and the container would throw if it added a
                // view still attached elsewhere, so the view is detached first. The new
                // `savedInstanceState` is not passed to `initViews` on this path.
                val parent = mRootView!!.parent
                if (parent is ViewGroup) {
                    parent.removeView(mRootView)
                }
            }
        }else{
            mRootView = createAndInitView(inflater, container, savedInstanceState)
        }

        return mRootView
    }

    /**
     * Subclasses can override this to wrap or decorate the view. `initViews` always receives the
     * view that `onCreateContentView` just returned.
     */
    protected open fun createAndInitView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = onCreateContentView(inflater, container, savedInstanceState)
        initViews(view, savedInstanceState)
        return view
    }


    protected abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    protected abstract fun initViews(view: View, savedInstanceState: Bundle?)


    /**
     * Enable reuse fragment view. If reuse enable, [mRootView] will cache
     *
     * @see onCreateView
     */
    protected open val isEnableViewCache: Boolean
        get() = true

    override fun onDestroyView() {
        super.onDestroyView()
        if(isEnableViewCache) {
            if (mRootView != null) {
                val parent = mRootView!!.parent
                if (parent is ViewGroup) {
                    parent.removeView(mRootView)
                }
            }
        }else{
            // Dropping the reference lets the destroyed view hierarchy be garbage collected while
            // the fragment instance stays alive.
            mRootView = null
        }
    }
}
