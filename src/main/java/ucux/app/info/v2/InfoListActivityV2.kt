/*
 * Shows the info list of one group, identified by the gid in the launch URI, in a pull-to-refresh
 * recycler with a header and load-more. initRefreshLayout validates the gid, hands it to
 * InfoListVM, and builds the adapter. Refresh and load-more are delegated to the view model, whose
 * result events replace or append the adapter's data. EventBus subscriptions keep the list in sync
 * when infos are sent, deleted or changed. The bus is registered in onCreate and unregistered in
 * onDestroy, and mAdapter and infoHeaderDelegate are lateinit fields set only by
 * initRefreshLayout.
 */
package ucux.app.info.v2

import andme.arch.refresh.AMLoadMoreLayout
import andme.arch.refresh.AMRefreshLayout
import andme.arch.refresh.scene.AMRecyclerView
import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ucux.app.info.detail.InfoDetailActivity
import ucux.app.info.header.InfoHeaderDelegate
import ucux.app.utils.AppUtil
import ucux.arch.BaseRefreshRecycleActivity
import ucux.arch.exception.UxException
import ucux.arch.widget.UXRecyclerRefreshLayout
import ucux.core.api.biz.InfoBiz
import ucux.frame.manager.EventCenter
import ucux.core.content.rout.UxIntent
import ucux.entity.session.sd.Info
import ucux.frame.manager.EventCenter.InfoEvent.InfoDelBean
import ucux.frame.manager.uri.UriBiz
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class InfoListActivityV2 : BaseRefreshRecycleActivity<InfoListVM>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        val ctx: Context = this
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
            EventCenter.registerEventBus(this)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }


    private lateinit var infoHeaderDelegate: InfoHeaderDelegate
    override fun initRefreshLayout(refreshLayout: UXRecyclerRefreshLayout, recycler: AMRecyclerView) {


        val ctx: Context = this

        // A missing parameter becomes 0 and is rejected below, while a non-numeric value makes
        // toLong throw; for example "gid=12" gives 12.
        val gid = intent.data?.getQueryParameter("gid")?.toLong() ?: 0L
        if (gid <= 0) {
            throw UxException("数据错误:Gid = 0")
        }
        viewModel.gid = gid
        recycler.layoutManager = LinearLayoutManager(ctx)
        setTitleText(viewModel.titleText)
        infoHeaderDelegate = InfoHeaderDelegate(this, viewModel.gid)
        infoHeaderDelegate.onCreate()

        // The list is seeded with whatever InfoBiz.queryLatestPage returns for this gid, and a
        // null result passes null data to the adapter.
        val adapter = InfoListAdapterV2(ctx, viewModel, InfoBiz.queryLatestPage(viewModel.gid)?.toMutableList())
        adapter.addHeaderView(infoHeaderDelegate.headerView)
        adapter.headerWithEmptyEnable = true
        adapter.setOnItemClickListener { _, _, position ->
            try {
                val item = mAdapter.getItem(position)
                val intent = InfoDetailActivity.newIntent(this, item, adapter.viewModel.gid, false)
                startActivity(intent)
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this, e)
            }
        }
        recycler.adapter = adapter
        // The view model and the click listener both use the same adapter instance that the
        // refresh and load-more observers update.
        viewModel.adapter = adapter
        mAdapter = adapter
        initRefreshAndLoadMore(
                AMRefreshLayout.OnRefreshListenerAM { viewModel.onRefresh() },
                AMLoadMoreLayout.OnLoadMoreListenerAM { viewModel.onLoadMore() }
        )

        // A refresh result replaces the whole list, and a load-more result is appended through
        // addBeans, which ignores null or empty pages.
        viewModel.refreshResultEvent.observe(this, Observer {
            mAdapter.replaceAll(it)
        })

        viewModel.loadMoreResultEvent.observe(this, Observer {
            mAdapter.addBeans(it)
        })
        // This is triggered only after both observers are attached, so the first refresh result is
        // delivered to the adapter.
        refreshLayout.autoRefresh()
    }


    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }


    //删除信息的EventBus事件：移除本群组列表中对应的信息
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_DELETE_INFO")
    private fun onInfoDelete(bean: InfoDelBean) {
        val isDebug = AMCore.isDebuggable()
        try {
            // Deletions for other groups are ignored, and the isInitialized check skips events
            // that arrive before initRefreshLayout has assigned mAdapter.
            if (bean.GID != viewModel.gid) return
            if (!this::mAdapter.isInitialized) return
            mAdapter.remove {
                it.infoID == bean.infoId
            }
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val isDebug = AMCore.isDebuggable()
        try {
            infoHeaderDelegate.onDestroy()
            AppUtil.unregistEventBus(this)
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    @Subscriber(tag = "INFO_SEND_SUCCESS")
    fun onInfoSendSuccess(info: Info) {
        val isDebug = AMCore.isDebuggable()
        try {
            if (info.gid != viewModel.gid) return
            // A newly sent info for this group is inserted at index 0, the top of the list.
            mAdapter.addData(0, info)
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    @Subscriber(tag = "EVENT_INFO_DELETE")
    fun onInfoDelete(info: Info) {
        val isDebug = AMCore.isDebuggable()
        try {
            // Removal depends on how Info equality is defined, because deleteBean removes the
            // matching element.
            mAdapter.deleteBean(info)
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_CHANGE")
    fun onInfoChanged(info: Info) {
        val isDebug = AMCore.isDebuggable()
        try {
            // This does nothing when the info is not already in the list.
            mAdapter.changeBean(info)
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }


    internal lateinit var mAdapter: InfoListAdapterV2

    companion object {
        @JvmStatic
        fun newIntent(gid: Long): Intent {
            val uri = UriBiz.genInfoListUri(gid)
            return UxIntent(uri)
        }
    }
}
