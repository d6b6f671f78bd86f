/*
 * Shows the user-center menu list. Cached menus from the local database fill the adapter first, so
 * the list has content before the network answers. After the views are set up, a lifecycle-scoped
 * coroutine fetches the menus on the IO dispatcher and replaces the adapter contents. An empty
 * result or a failure shows a tappable message that runs the refresh again. Clicks on AppMenu
 * items are passed to MenuActProcessor.
 */
package ucux.app.v4.activitys.user.mine

import andme.core.AMCore
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor
import ucux.app.v4.activitys.common.menudisplay.MenuDisplayAdapter
import ucux.app.v4.activitys.common.menudisplay.MenuItemDecoration
import ucux.core.api.CommonApi
import ucux.core.api.biz.CommonBiz
import ucux.core.getFriendlyMessage
import ucux.entity.base.AppMenu
import ucux.impl.MenuDisplay
import ucux.mdl.common.widget.refresh.ListStateFragment

/**
 * "我的"Fragment  ( uc = user center )
 */
open class MineCenterMenuListFragment : ListStateFragment() {
    /**
     * This is assigned only in initRecyclerView. Rendering a result before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MenuDisplayAdapter
    protected val menuProcessor by lazy { MenuActProcessor() }

    protected override fun initRecyclerView(rv: RecyclerView) {
        rv.layoutManager = LinearLayoutManager(rv.context)

        //加载缓存的"我的"菜单数据
        val menuList = CommonBiz.queryUserCenterAppMenusDB()
        mAdapter = MenuDisplayAdapter(
                rv.context,
                ::onMenuClick,
                menuList?.toMutableList() ?: mutableListOf()
        )
        val decoration = MenuItemDecoration.createCheck(mAdapter)
        rv.addItemDecoration(MenuItemDecoration.create(rv.context, decoration, true))
        rv.adapter = mAdapter
    }

    protected override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)

        requestRefreshMenuList()
    }

    private fun requestRefreshMenuList() {
        lifecycleScope.launch {
            // If the fragment has no context, for example after it is detached, the refresh stops
            // without changing the display.
            val context = context ?: return@launch
            try {
                renderRefreshLoading()

                //刷新"我的"菜单功能列表
                val menuResult = withContext(Dispatchers.IO) {
                    @Suppress("DEPRECATION")
                    CommonApi.syncUserCenterMenu()
                }

                renderRefreshMenuListResult(menuResult.data)
            } catch (e: Throwable) {
                // Cancellation is thrown again, so cancelling lifecycleScope on destroy is not
                // shown as a load error.
                if (e is CancellationException) throw e
                AMCore.getExceptionHandlerAM().handleUIException(context, e)
                renderRefreshMenuListError(e)
            }
        }
    }

    private fun renderRefreshLoading() {
        showMultiStateLoading()
    }

    protected fun renderRefreshMenuListResult(data: List<AppMenu>?) {
        mAdapter.replaceAll(data)

        // The emptiness check runs after the replace, so it judges the fetched data, not the
        // cached menus.
        if (mAdapter.isEmpty()) {
            showMultiStateText("无相关菜单,点击重新加载") {
                requestRefreshMenuList()
            }
        } else {
            hideMultiState()
        }
    }

    private fun renderRefreshMenuListError(e: Throwable) {
        showMultiStateText("加载数据失败，点击重新加载\n${getFriendlyMessage(e)}") {
            requestRefreshMenuList()
        }
    }

    /**
     * 菜单点击
     */
    protected fun onMenuClick(data: MenuDisplay) {
        // Items that are not AppMenu are ignored. For AppMenu items, activity!! throws if the
        // fragment is no longer attached.
        if (data !is AppMenu) return
        menuProcessor.process(activity!!, data.ActType, data.Url)
    }
}
