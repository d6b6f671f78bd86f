/*
 * Shows the user's sub-apps as a four-column grid with an optional embedded web page row, and acts
 * as the browser host for that page's WebView. initViews sets up the grid and then calls
 * loadSubApp, which reads the categories on an IO thread, flattens them into SubAppWrapper rows
 * and hands them to the adapter on the main thread. refreshWebPage then adds, replaces or removes
 * the web row. Two event-bus handlers rerun these steps. They only receive events between the
 * register call in onCreate and the unregister call in onDestroy.
 */
package ucux.app.v4.activitys.home.index

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import easy.skin.SkinView
import easy.skin.attr.SkinAttr

import org.simple.eventbus.ThreadMode

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.browser.v2.BaseInnerBrowserFragment
import ucux.app.managers.UnreadHelper
import ucux.app.utils.AppUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.entity.common.HomeWebPage
import ucux.entity.common.SubAppCategory
import ucux.entity.content.WebPageContent
import ucux.frame.api.OtherApi
import ucux.frame.mvp.DefaultSubscriber
import ucux.lib.util.SkinUx
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

class SubAppFragment : BaseInnerBrowserFragment() {

    /**
     * Created lazily on first use with the fragment's context, so it must first be touched while
     * the fragment is attached; context!! throws otherwise.
     */
    private val subAppAdapter: SubAppAdapter by lazy { SubAppAdapter(context!!) }
    private lateinit var mRecyclerView: RecyclerView

    /**
     * The browser base class drives whatever WebView the adapter currently holds, not a view owned
     * by this fragment.
     */
    override val mWebView: WebView?
        get() = subAppAdapter.webView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_index_sub_app, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Four columns, so in the span lookup a span of 4 fills a row and a span of 2 takes half
        // of it.
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = subAppAdapter.getSizeLookup()
        mRecyclerView = view.findViewById<View>(ucux.live.R.id.recycler) as RecyclerView
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = subAppAdapter
        subAppAdapter.setSupAppFragment(this)
        val divider = SimpleDivider(context, R.color.divider_gray, 0.5f)
        divider.hideLastDivider()
        mRecyclerView.addItemDecoration(divider)

        // Answers true only for web page rows, so only those rows keep their own horizontal
        // gestures.
        mRecyclerView.addOnItemTouchListener(object : HorizontalScrollingItemTouchListener() {
            override fun requestDisallowInterceptTouchEvent(position: Int): Boolean {
                return (subAppAdapter.getItem(position) as SubAppWrapper).isWebPage
            }
        })

        subAppAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener { override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
            val item = subAppAdapter.getItem(position) as SubAppWrapper
            // The adapter is redrawn and the unread tip cleared only when the click handler
            // reports it handled the item. Title, edit and fold rows carry no subApp, so no tip is
            // cleared for them.
            if (SubAppBiz.onSubAppWrapperClickSupport(activity, item)) {
                subAppAdapter.notifyDataSetChanged()
                val subApp = item.subApp
                if (subApp != null)
                    UnreadHelper.instance().clearUserSubAppTip(subApp)
            }
        } }

        // On a skin change, every row is rebound so the items pick up the new skin.
        registerSkinChangeListener(view) { subAppAdapter.notifyDataSetChanged(); true }
        loadSubApp()
    }

    /**
     * Only the web row is refreshed, from the cached page; the sub-app list is left as it is.
     */
    fun onSwipeRefresh() {
        // 刷新Web页面
        refreshWebPage()
    }

    private fun loadSubApp() {
        // Runs on the IO thread because of subscribeOn below; it emits a single list and then
        // completes.
        val loadAppSd = Observable.create(Observable.OnSubscribe<List<SubAppCategory>> { subscriber ->
            // 读取子应用类目
            subscriber.onNext(SubAppBiz.getUserSubAppCategories())
            subscriber.onCompleted()
        })
                .map { subAppCategories ->
                    val subAppList = ucux.mdl.subapp.SubAppBiz.mapToSubAppWrapper(subAppCategories).toMutableList()
                    // 再添加一个编辑View
                    subAppList.add(SubAppWrapper.convertSubAppEdit())
                    subAppList
                }

        val subscription = loadAppSd.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<MutableList<SubAppWrapper>>() {
                    override fun onNext(subAppList: MutableList<SubAppWrapper>) {
                        refreshSubAppList(subAppList)
                    }
                })
        // subsDelegate keeps the subscription so its owner can manage it with the fragment.
        subsDelegate.addSubscription(subscription)
    }

    private fun refreshSubAppList(subAppList: MutableList<SubAppWrapper>) {
        subAppAdapter.refreshList(subAppList)
        // 刷新网页
        refreshWebPage()
    }

    /**
     * 刷新Web页面
     */
    private fun refreshWebPage(webPage: HomeWebPage? = null) {
        // With no argument, the page comes from the cache for the current uid. The server result
        // from reloadHomeWebPage skips this cache read.
        var page = webPage
        if (page == null) {
            page = UserCache.getHomeWebPage(AppDataCache.instance().uid)
        }

        if (page != null) {
            val adapter = mRecyclerView.adapter as SubAppAdapter?
            if (page.height != 0) {
                adapter?.addOrReplaceWebPage(mRecyclerView, page.url, page.height)
            } else {
                adapter?.removeWebPage()
            }
        }
    }

    /**
     * The listener is wrapped as a one-element SkinAttr list and registered with skinDelegate.
     * apply() runs at once only when the delegate returns a SkinView.
     */
    private fun registerSkinChangeListener(view: View, listener: SkinUx.OnSkinChangedListener) {
        val skinAttrs = ArrayList<SkinAttr>(1)
        skinAttrs.add(SkinUx.SkinObservable(listener))
        val skinView: SkinView? = skinDelegate.addSkinView(view, skinAttrs)
        skinView?.apply()
    }

    /**
     * Resets the app unread marks before reloading, so the reloaded list reflects the reset. Any
     * exception is printed and the list stays as it was.
     */
    @org.simple.eventbus.Subscriber(tag = "EVENT_UPDATE_USER_APP", mode = ThreadMode.MAIN)
    fun reloadUserSubApp(temp: Int?) {
        try {
            // 重置APP小红点标记
            UnreadManager.resetUserAppUnread()
            // 重新加载标记后再刷新应用列表
            loadSubApp()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_REFRESH_WEB_PAGE", mode = ThreadMode.MAIN)
    fun reloadHomeWebPage(temp: Int?) {
        // The fetched page is passed straight to refreshWebPage. onError and onCompleted do
        // nothing, so a failed request leaves the web row unchanged.
        val observable = OtherApi.getHomeWebPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HomeWebPage>() {
                    override fun onNext(homeWebPage: HomeWebPage) {
                        refreshWebPage(homeWebPage)
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
        subsDelegate.addSubscription(observable)
    }

    /**
     * The browser hooks from here down have empty bodies, so the embedded page gets no
     * full-screen, title, header, menu or URL handling from this fragment.
     */
    override fun attachFullScreenView(view: View) {

    }

    override fun detachFullScreenView(view: View) {

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(view: WebView?, url: String?) {

    }

    override fun onBrowserLoadFinished() {

    }

    override fun onReceiveTitle(title: String?) {

    }

    override fun setHeaderVisible(visible: Boolean) {

    }

    override fun setBrowserTitle(title: String?) {

    }

    override fun loadUrl(url: String) {

    }

    override fun getFirstPageWebPageContent(): WebPageContent? {
        return null
    }

    override fun setMoreMenuType(menuType: String?) {

    }

    companion object {

        /**
         * Uses an empty argument bundle, since the fragment reads no arguments.
         */
        fun newInstance(): SubAppFragment {
            val bundle = Bundle()
            val fragment = SubAppFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
