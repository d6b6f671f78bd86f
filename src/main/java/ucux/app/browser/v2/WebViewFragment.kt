/*
 * Hosts a WebView for an in-app browser page described by an InnerBrowserEntity passed in the
 * fragment arguments. onCreate reads that entity, and the lazily built WebView wires in a page
 * client, a chrome client, a download listener and a JavaScript bridge, all of which receive this
 * fragment. initViews normalises the first URL and loads it, and loadUrl fills {token} and {uid}
 * placeholders only after an asynchronous trust check of the URL. Lifecycle overrides forward
 * pause and resume to the WebView, save and restore its history, and tear it down on destroy.
 * Subclasses supply navigation and menu-button visibility through open hooks that do nothing here.
 */
package ucux.app.browser.v2

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import halo.android.logD
import me.NestedScrollWebView
import rx.Subscriber
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.UXApp
import ucux.app.browser.BrowserBiz
import ucux.app.browser.InnerBrowserChromeClient
import ucux.app.browser.InnerBrowserClient
import ucux.app.browser.JsMethodInterface
import ucux.app.entity.InnerBrowserEntity
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.WebPageContent
import ucux.frame.manager.mta.MtaManager
import ucux.mgr.cache.AppDataCache

/**
 * 功能：web容器页面
 */
open class WebViewFragment : BaseInnerBrowserFragment() {
    /**
     * Set in onCreate from the arguments. The mWebView builder and most methods read it, so none
     * of them may run before onCreate.
     */
    lateinit var mData: InnerBrowserEntity
    /**
     * Both clients are assigned only inside the mWebView builder, so they are usable only after
     * mWebView has been accessed once. onCreateContentView does this before the lifecycle
     * callbacks that use them.
     */
    lateinit var mWebViewClient: InnerBrowserClient
    lateinit var mChromeClient: InnerBrowserChromeClient
    // 更多菜单的类型  0：不显示更多按钮；其他：显示更多按钮(默认2)
    internal var mMoreMenuType = "2"

    //region 属性，方法
    internal var isPluginContent: Boolean = false
    /**
     * Rewritten by checkPluginContent on every load. It holds the contentjscall query value for
     * plugin URLs and is empty otherwise.
     */
    internal var pluginCallBack: String = ""

    /**
     * Built on first access, which needs mData already set and an attached activity, because
     * requireActivity throws otherwise.
     */
    override val mWebView: WebView by lazy {
        // The entity chooses between the nested-scrolling subclass and a plain WebView before any
        // setup, and all settings below apply to either one.
        val view: WebView = when (mData.isNestedScroll) {
            true -> NestedScrollWebView(context)
            false -> WebView(context)
        }
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        debugLet {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Content debugging is a process-wide WebView switch, so this setting affects
                // every WebView in the app.
                WebView.setWebContentsDebuggingEnabled(BrowserBiz.isWebContentsDebuggingEnabled)
            }

        }
        mWebViewClient = InnerBrowserClient(activity, view, this)
        mChromeClient = InnerBrowserChromeClient(requireActivity(), view, this)

        view.webChromeClient = mChromeClient
        view.webViewClient = mWebViewClient
        view.setDownloadListener(mWebViewClient)
        // Page scripts reach JsMethodInterface as window.insight.
        view.addJavascriptInterface(JsMethodInterface(this), "insight")
        view.requestFocusFromTouch()
        debugLet {
            val settings = view.settings
            // If the default agent is "Mozilla/5.0 X" and the app agent is "Y/1", the result is
            // "Mozilla/5.0 X;Y/1". The case-insensitive contains check stops the app agent from
            // being appended a second time.
            val agent = UXApp.instance().pfConfigs.browserUserAgent
            val webViewUA = settings.userAgentString
            if (webViewUA.isNullOrEmpty()) {
                settings.userAgentString = agent
            } else if (!webViewUA.toUpperCase().contains(agent.toUpperCase())) {
                settings.userAgentString = webViewUA + ";" + agent
            }
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.loadWithOverviewMode = true
            settings.setSupportMultipleWindows(true)
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setGeolocationEnabled(true)

            debugLet {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On versions older than KitKat, images start disabled here and are switched
                    // back on in onPageFinished.
                    settings.loadsImagesAutomatically = true
                } else {
                    settings.loadsImagesAutomatically = false
                }
            }

            // HTML5 音视频无需用户手势即可播放
            debugLet {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    settings.mediaPlaybackRequiresUserGesture = false
                }
            }

            debugLet {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  // Mixed Content 兼容模式；仅允许部分 HTTP 混合内容
                }
            }
        }
        // The configured view is returned as the lazy value, so the clients and settings above are
        // applied only once.
        view
    }
    //endregion

    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! operators throw if the fragment was not built with newInstance or newArgs, and
        // the cast throws if "extra_data" holds another Parcelable type.
        val dataParcelable = arguments!!.getParcelable<Parcelable>("extra_data")!!
        mData = dataParcelable as InnerBrowserEntity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Puts back the URL and back/forward list that onSaveInstanceState stored in the
            // bundle.
            mWebView.restoreState(savedInstanceState)
        }
    }
    //endregion

    //region UI
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val url = mData.homeUrl.toLowerCase()
        if (!url.startsWith("http")) {
            mData.homeUrl = "http://" + mData.homeUrl
        }
        // A recreated fragment restores its saved history instead of reloading the home page.
        if (savedInstanceState!=null) {
            logD("WEB_FRAGMENT","savedInstanceState != null")
            mWebView.restoreState(savedInstanceState)
        } else {
            loadUrl(mData.homeUrl)
            logD("WEB_FRAGMENT","savedInstanceState == null")
        }
    }

    override fun createAndInitView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = onCreateContentView(inflater, container, savedInstanceState)
        // The content view is created first, so mWebView already exists and sits in its container
        // when initViews loads the URL.
        initViews(view, savedInstanceState)
        return view
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.browser_webview_fragment, container, false)

        (view.findViewById<FrameLayout>(R.id.wvContainer)).addView(mWebView, 0,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        attachQrCodeProcessor()
        return view
    }

    override fun attachFullScreenView(view: View) {
        getView()?.let {
            val container = it.findViewById<FrameLayout>(R.id.wvContainer)
            if (container != null) {
                // The full-screen view is added on top of the hidden WebView, and
                // detachFullScreenView removes it and shows the WebView again.
                container!!.addView(view)
            }
        }
        mWebView.visibility=View.GONE
    }

    override fun detachFullScreenView(view: View) {
        val root = getView()
        val container = root?.findViewById<FrameLayout>(R.id.wvContainer)
        if (container != null) {
            container!!.removeView(view)
        }
        mWebView.visibility=View.VISIBLE
    }


    override fun onResume() {
        debugLet {
            super.onResume()
            // Forwards the fragment lifecycle to the WebView through the client's helper, called
            // by method name.
            mWebViewClient.callHiddenWebViewMethod("onResume")
        }
    }

    override fun onPause() {
        debugLet {
            super.onPause()
            mWebViewClient.callHiddenWebViewMethod("onPause")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        debugLet {
            // Saving into outState lets onViewCreated and initViews restore the page after
            // recreation.
            super.onSaveInstanceState(outState)
            // 将webview中的url、曾访问过的历史记录和后退列表存储起来。
            mWebView.saveState(outState);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is stopped, emptied and pointed at about:blank before destroy is called. Any
        // exception is reported rather than thrown, so the fragment still finishes its destroy.
        try {
            detachQrCodeProcessor()
            mWebView.stopLoading()
            // 去除WebView 的子视图
            mWebView.removeAllViews()
            // 加载空白页，解决WebView销毁问题
            mWebView.loadUrl("about:blank")
            // 清除内存缓存信息
            mWebView.clearCache(false)
            // 显示空白页面
            mWebView.clearView()
            // Destroy the internal state of the WebView. This method should be called after this WebView has been removed from the view system.
            mWebView.destroy();
        } catch(e:Exception) {
            e.printStackTrace()
            // Needs the fragment to still have a context when reporting.
            MtaManager.reportException(context!!, "内置浏览器onDestroy异常", e)
        }
    }
    //endregion

    override fun getFirstPageWebPageContent(): WebPageContent? {
        // The cached first-page content is kept on mData, so it travels with the same entity as
        // the URL.
        return mData.webPageContent
    }

    override fun onFirstPageWebPageContentBack(content: WebPageContent) {
        mData.webPageContent = content
    }

    //region plugin
    override fun loadUrl(url: String) {
        // Only URLs holding a {token} or {uid} placeholder go through the trust check. Other URLs
        // load at once and leave mData.homeUrl unchanged.
        val isContainsToken = url.contains("{token}")
        val isContainsUid = url.contains("{uid}")

        if (isContainsToken || isContainsUid) {
            //处理:homeUrl中含有{token}的情况，需要判断是否是可信的url
            addSubscription(BrowserBiz.isTrustUrlAsync(url).apiScheduler()
                    .subscribe(object : Subscriber<Boolean>() {
                        // The loading dialog is shown in onStart and dismissed in onCompleted or
                        // onError, whichever ends the stream.
                        internal var dialog: SweetAlertDialog? = null

                        override fun onStart() {
                            super.onStart()
                            dialog = AppUtil.showLoading(activity, "正在准备加载...")
                        }

                        override fun onCompleted() {
                            if (dialog != null && dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (dialog != null && dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                            // If the trust check fails, the placeholders are replaced by the
                            // literal words. For example, "h/p?t={token}" loads as "h/p?t=token".
                            val realUrl = url.replace("{token}", "token").replace("{uid}", "uid")
                            checkPluginContent(realUrl)
                            mData.homeUrl = realUrl
                            mWebView.loadUrl(realUrl)
                        }

                        override fun onNext(isTrust: Boolean?) {
                            if (isTrust != null && isTrust) {
                                // For a trusted URL, the real values are inserted.
                                // "h?t={token}&u={uid}" becomes "h?t=<cached token>&u=<uid as
                                // text>", and the "" + prefix turns the uid into a string.
                                val tokenUrl = if (url.contains("{token}")) url.replace("{token}", AppDataCache.instance().token) else url
                                val realUrl = if (url.contains("{uid}")) tokenUrl.replace("{uid}", "" + AppDataCache.instance().uid) else tokenUrl
                                checkPluginContent(realUrl)
                                mData.homeUrl = realUrl
                                mWebView.loadUrl(realUrl)
                            } else {
                                // An untrusted URL is handled the same way as a failed check, with
                                // literal words and no credentials.
                                val realUrl = url.replace("{token}", "token").replace("{uid}", "uid")
                                checkPluginContent(realUrl)
                                mData.homeUrl = realUrl
                                mWebView.loadUrl(realUrl)
                            }
                        }
                    }))
        } else {
            // The plugin flags are reset from this URL before loading, as in the branches above.
            checkPluginContent(url)
            mWebView.loadUrl(url)
        }
    }

    private fun checkPluginContent(url: String) {
        // For "a.html?contentjscall=cb&x=1", pluginCallBack becomes "cb". With no "&" after it,
        // the rest of the URL is taken.
        if (url.contains("contentjscall=")) {
            val idxContentJSCall = url.indexOf("contentjscall=")
            val tempUrl = url.substring(idxContentJSCall + "contentjscall=".length)
            pluginCallBack = if (tempUrl.indexOf("&") > 0) tempUrl.substring(0, tempUrl.indexOf("&")) else tempUrl

            isPluginContent = true
            renderForPluginUrl()
            // Tells the client to stop checking the menu type for plugin pages.
            mWebViewClient.setIsCheckMenuType(false)
        } else {
            isPluginContent = false
            pluginCallBack = ""
        }
    }
    //endregion

    fun canGoBack(): Boolean {
        // Back navigation uses the WebView's own history, which saveState and restoreState keep
        // across recreation.
        return mWebView.canGoBack()
    }

    fun goBack() {
        mWebView.goBack()
    }

    //region FriendShip

    open fun setNavigationVisibility(visibility: Int) {}

    open fun setMoreMenuButtonVisibility(visibility: Int) {}

    override fun setBrowserTitle(title: String?) {}

    override fun onReceiveTitle(title: String?) {
        setBrowserTitle(title)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        debugLet {
            showLoadingView()
            val jsLoadBeforeUrl = mData.jsLoadBefore
            if (!TextUtils.isEmpty(jsLoadBeforeUrl)) {
                view?.loadUrl(jsLoadBeforeUrl)
                mData.jsLoadBefore = null
            }
        }
    }

    override fun onBrowserLoadFinished() {
        debugLet {
            hideLoadingView()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {

            try {
                val jsLoadAfter = mData.jsLoadAfter
                if (!jsLoadAfter.isNullOrEmpty()) {
                    view?.loadUrl(jsLoadAfter)
                    mData.jsLoadAfter = null
                }
                // 页面加载完成后确保自动加载图片
                if (view?.settings?.loadsImagesAutomatically ?: false == false) {
                    view?.settings?.loadsImagesAutomatically = true
                }
            }catch (e:Exception){
                AppUtil.showExceptionMsg(this, e)
            }

    }

    override fun setMoreMenuType(menuType: String) {
        mMoreMenuType = menuType
        // "0" hides the more button, and every other value, including "1" and the default "2",
        // shows it.
        if ("0".equals(mMoreMenuType, true)) {
            setMoreMenuButtonVisibility(View.GONE)
        } else {
            if ("1".equals(mMoreMenuType, true)) {
                setMoreMenuButtonVisibility(View.VISIBLE)
            } else {
                setMoreMenuButtonVisibility(View.VISIBLE)
            }
        }
    }

    override fun setHeaderVisible(visible: Boolean) {
        // Maps the boolean onto a view visibility for the open navigation hook.
        setNavigationVisibility(if (visible) View.VISIBLE else View.GONE)
    }
    //endregion

    //region Plugin Friend
    open fun renderForPluginUrl() {
        // Plugin pages always hide the more button. Subclasses that override this drop that
        // behaviour unless they call super.
        setMoreMenuButtonVisibility(View.GONE)
    }
    //endregion

    //region 待优化
    open fun showLoadingView() {
        // The progress bar is looked up on each call, and nothing happens while the fragment has
        // no view.
        val bar = view?.findViewById<ProgressBar>(R.id.wvLoadingView)
        bar?.visibility = View.VISIBLE
    }

    open fun hideLoadingView() {
        val bar = view?.findViewById<ProgressBar>(R.id.wvLoadingView)
        bar?.visibility = View.GONE
    }
    //endregion

    companion object {
        private val TAG = "WebViewFragment"

        fun getTAG(): String {
            return TAG
        }

        /**
         * The only shown way to set the "extra_data" argument that onCreate requires.
         */
        fun newInstance(data: InnerBrowserEntity): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = newArgs(data)
            return fragment
        }

        fun newArgs(data: InnerBrowserEntity): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("extra_data", data)
            return bundle
        }
    }

}
