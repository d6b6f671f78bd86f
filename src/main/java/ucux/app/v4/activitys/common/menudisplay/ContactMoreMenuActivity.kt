/*
 * Shows a refreshable list of contact-related app menus. onCreate first fills the adapter from
 * locally stored menus, then schedules an auto-refresh whose onRefresh fetches menus over the
 * network and swaps them in through renderRefreshResult. Load-more is turned off and its callbacks
 * do nothing. Tapped AppMenu items are handed to a lazily created MenuActProcessor, and page
 * tracking begins in onCreate and ends in onDestroy.
 */
package ucux.app.v4.activitys.common.menudisplay

import andme.core.AMCore
import andme.core.ktx.getBackgroundColor
import andme.core.support.ui.ToastAM
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.flavors.BasePFGuideManager
import ucux.core.getFriendlyMessage
import ucux.core.api.CommonApi
import ucux.core.api.biz.CommonBiz
import ucux.entity.base.AppMenu
import ucux.frame.manager.mta.MtaManager
import ucux.impl.MenuDisplay

class ContactMoreMenuActivity : BaseRefreshListActivity<List<AppMenu>>() {
    lateinit var mAdapter: MenuDisplayAdapter

    // 菜单点击处理器
    private val menuProcessor: MenuActProcessor by lazy {
        MenuActProcessor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            navTitle.text = "更多"

            val localDatas = CommonBiz.queryContactAppMenusDB()

            refreshLayout.setBackgroundColor(getBackgroundColor(this))
            refreshLayout.setEnableLoadMore(false)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // Local menus are shown before the network result arrives. A null query result gives
            // an empty list.
            mAdapter = MenuDisplayAdapter(this, ::onMenuClick, localDatas?.toMutableList() ?: ArrayList())

            val itemDecoration = MenuItemDecoration.create(this, mAdapter)
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.adapter = mAdapter

            // autoRefresh fires onRefresh after 200 ms, and renderRefreshResult then uses
            // mAdapter, so the adapter must already be set by this point.
            refreshLayout.autoRefresh(200)
            MtaManager.trackBeginPage(this, pageId)
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, ex)
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {

    }

    override fun onRefresh(refreshlayout: RefreshLayout) {

        lifecycleScope.launch {
            val debug = AMCore.isDebuggable()
            var ex: Throwable? = null
            try {
                // Only the network call runs on the IO dispatcher; rendering resumes in
                // lifecycleScope's context.
                val netData = withContext(Dispatchers.IO) { CommonApi.syncAppMenus(2) }
                renderRefreshResult(netData.data, false)
            } catch (t: Throwable) {
                ex = t
                if (debug) t.printStackTrace()
                AMCore.exceptionHandlerAM.handleCatchException(t)
            }
            // On success, renderRefreshResult has already finished the refresh, so only the
            // failure path stops it here.
            if (ex != null) {
                refreshlayout.finishRefresh()
                ToastAM.toast(this@ContactMoreMenuActivity, ex.getFriendlyMessage())
            }
        }
    }

    override fun renderLoadResult(data: List<AppMenu>?, hasMore: Boolean) {

    }

    override fun renderRefreshResult(data: List<AppMenu>?, hasMore: Boolean) {
        mAdapter.replaceAll(data)
        refreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        MtaManager.trackEndPage(this, pageId)
    }

    override fun onResume() {
        super.onResume()
        BasePFGuideManager.tryShowCreateGroupGuide(this)
    }

    /**
     * Both trackBeginPage and trackEndPage read this value, so they report the same page.
     */
    val pageId: String
        get() = "2010"

    private fun onMenuClick(data: MenuDisplay) {
        // Only AppMenu items have ActType and Url; other MenuDisplay items are ignored.
        if (data !is AppMenu) return
        menuProcessor.process(this, data.ActType, data.Url)
    }
}
