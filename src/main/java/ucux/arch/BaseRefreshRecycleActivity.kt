/*
 * Refreshable list screen: onCreate inflates a fixed layout with a title bar, a back button and a
 * refresh layout holding a recycler, then hands both to initRefreshLayout for subclass setup.
 */
package ucux.arch

import andme.arch.refresh.AMRefreshableViewModel
import andme.arch.refresh.scene.AMRecyclerView

import android.os.Bundle
import android.view.View
import android.widget.TextView

import ucux.arch.widget.UXRecyclerRefreshLayout
import ucux.core.R

/**
 * 带下拉刷新的RecyclerView列表页
 */
abstract class BaseRefreshRecycleActivity<VM : AMRefreshableViewModel> : BaseRefreshActivity<VM>() {

    override lateinit var refreshLayout: UXRecyclerRefreshLayout

    lateinit var titleText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_refresh_recycler_layout)
        applyThemeColorStatusBar()
        // The lateinit fields are assigned only here, after setContentView, so touching
        // refreshLayout or titleText, or calling setTitleText, before onCreate throws.
        refreshLayout = findViewById(R.id.refreshLayout)
        titleText = findViewById(R.id.navTitle)

        val navBack = findViewById<View>(R.id.navBack)
        navBack.setOnClickListener {
            onNavBackPressed(it)
        }

        // Called last, so subclasses can rely on the content view, title and back handler already
        // being in place.
        initRefreshLayout(refreshLayout, refreshLayout.recyclerView)
    }

    protected open fun onNavBackPressed(v: View) {
        finish()
    }

    protected fun setTitleText(text: String) {
        titleText.text = text
    }

    protected abstract fun initRefreshLayout(refreshLayout: UXRecyclerRefreshLayout, recycler: AMRecyclerView)
}
