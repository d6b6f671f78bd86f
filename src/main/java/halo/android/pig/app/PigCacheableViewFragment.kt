/*
 * Fragment that can keep its root view across view destruction and hand the same instance back on
 * the next onCreateView. When the view is built, onCreateContentView supplies it and initViews
 * runs on it once. On reuse, the cached view is first detached from any old parent, because a view
 * cannot be added to a second parent. isEnableViewCache returns true here, so the cached path is
 * the one taken.
 */
package halo.android.pig.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class PigCacheableViewFragment : PigFragment() {

  protected var mRootView: View? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // First call builds and caches the view; later calls return the same instance, so initViews
    // does not run again on reuse.
    if (isEnableViewCache()) {
      if (mRootView == null) {
        mRootView = createAndInitView(inflater, container, savedInstanceState)
      } else if (mRootView != null) {
        // detach the cached view from its previous parent before reusing it
        val parent = mRootView?.parent
        if (parent is ViewGroup) {
          parent.removeView(mRootView)
        }
      }
    } else {
      // Without caching a fresh view is built and initialized every time.
      mRootView = createAndInitView(inflater, container, savedInstanceState)
    }
    return mRootView
  }

  protected open fun createAndInitView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = onCreateContentView(inflater, container, savedInstanceState)
    initViews(view, savedInstanceState)
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The cached view is kept but detached, so the next onCreateView can attach it to a new
    // container.
    if (isEnableViewCache()) {
      val parent = mRootView?.parent
      if (parent != null && parent is ViewGroup) {
        parent.removeView(mRootView)
      }
    } else {
      mRootView = null
    }
  }

  protected fun isEnableViewCache(): Boolean = true
  protected abstract fun initViews(view: View, savedInstanceState: Bundle?)

  protected abstract fun onCreateContentView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View
}
