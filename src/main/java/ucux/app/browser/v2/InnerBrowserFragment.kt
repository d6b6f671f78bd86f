/*
 * Hosts an in-app browser page: the parent web view's content is placed inside a layout with a
 * navigation bar and close, more-menu and commit buttons. The factory methods put the entity, the
 * home-tab flag and the fake status bar flag into a Bundle. onCreate reads those flags back, and
 * initViews uses them to choose which navigation controls show; a ForceHideNav=1 query parameter
 * on the home URL can then hide the bar. Back presses step through web history before falling back
 * to the activity. The more-menu popup and its adapter are built on first use and reused after
 * that. Orientation changes save the bar's visibility in the arguments, so landscape can hide the
 * bar and portrait can restore it.
 */
package ucux.app.browser.v2

import andme.core.AMCore

import quateria.frame.ui.AMContainerActivity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.browser_fragment.view.*

import ucux.app.R
import ucux.app.browser.InnerBrowserMenuAdapter
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.uri.UriBsHelper
import ucux.app.utils.AppUtil
import ucux.frame.app.printDebug
import ucux.frame.view.RTPopWinUtil

/**
 * 内置浏览器Fragment
 */
class InnerBrowserFragment : WebViewFragment(), View.OnClickListener, AdapterView.OnItemClickListener {
  companion object {
    @JvmStatic
    fun newInstance(
      data: InnerBrowserEntity, isHomeTabType: Boolean = false, showFakeStatusBar: Boolean = false
    ): InnerBrowserFragment {
      val fragment = InnerBrowserFragment()
      fragment.arguments = newArgs(data, isHomeTabType, showFakeStatusBar)
      return fragment
    }

    /**
     * Wraps the bare URL in an entity, so both overloads produce the same Bundle layout.
     */
    @JvmStatic
    fun newArgs(
      url: String, isHomeTabType: Boolean = false, showFakeStatusBar: Boolean = false
    ): Bundle = newArgs(InnerBrowserEntity(url), isHomeTabType, showFakeStatusBar)

    @JvmStatic
    fun newArgs(
      data: InnerBrowserEntity, isHomeTabType: Boolean = false, showFakeStatusBar: Boolean = false
    ): Bundle {
      val bundle = Bundle()
      // The "extra_boolean" key written below must match the literal read in onCreate; renaming
      // only one side silently falls back to the home-tab default.
      bundle.putParcelable("extra_data", data)
      bundle.putBoolean("extra_boolean", isHomeTabType)
      bundle.putBoolean(EXTRA_SHOW_FAKE_STATUS_BAR, showFakeStatusBar)
      return bundle
    }

    @JvmStatic
    fun newIntent(
      ctx: Context, data: InnerBrowserEntity, titleBarForceGone: Boolean,
      showFakeStatusBar: Boolean = false
    ): Intent {
      // Launching through an Intent always passes isHomeTabType as false, so such screens show the
      // close and back buttons.
      val bundle: Bundle = newArgs(data, false, showFakeStatusBar)
      // The force-gone flag is added only on this Intent path; newArgs never writes it.
      bundle.putBoolean(EXTRA_TITLE_BAR_FORCE_GONE, titleBarForceGone)
      return AMContainerActivity.newIntent(ctx, InnerBrowserFragment::class.java, bundle)
    }

    @JvmStatic
    fun newIntent(
      ctx: Context, url: String, titleBarForceGone: Boolean, showFakeStatusBar: Boolean = false
    ): Intent {
      return newIntent(ctx, InnerBrowserEntity(url),
        titleBarForceGone, showFakeStatusBar)
    }

    const val EXTRA_TITLE_BAR_FORCE_GONE = "EXTRA_TITLE_BAR_FORCE_GONE"
    private const val EXTRA_SHOW_FAKE_STATUS_BAR = "EXTRA_SHOW_FAKE_STATUS_BAR"
  }

  private var mShowFakeStatusBar: Boolean = false
  //设置是否不显示所有导航标题容器，优先级比配置及mIsHomeTabType高
  private var mTitleBarForceGone = false
  internal var moreMenuAdapter: InnerBrowserMenuAdapter? = null
  var popWinUtil: RTPopWinUtil? = null
  /**
   * onCreate overwrites this value; it reads true when the key is absent, so a fragment with no
   * arguments behaves as a home tab.
   */
  private var mIsHomeTabType = true
  private var mClearHistoryOnLoaded = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mIsHomeTabType = arguments?.getBoolean("extra_boolean", true)?:true
    mTitleBarForceGone = arguments?.getBoolean(EXTRA_TITLE_BAR_FORCE_GONE, false)?:false
    mShowFakeStatusBar = arguments?.getBoolean(EXTRA_SHOW_FAKE_STATUS_BAR, false)?:false
  }
  @SuppressLint("InflateParams")
  override fun onCreateContentView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    val browserView = super.onCreateContentView(inflater, container, savedInstanceState)
    // The non-null assertion throws if the fragment is not attached to a context.
    val v = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.browser_fragment, container, false) as ViewGroup
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // The parent's browser view fills contentLayout, so fullscreen handling can hide all web
    // content by hiding this one container.
    v.contentLayout.addView(browserView, layoutParams)
    return v
  }

  override fun attachFullScreenView(view: View) {
    // Fullscreen content is added to the root layout and the normal content is hidden;
    // detachFullScreenView reverses both steps.
    getView()?.layout?.addView(view)
    getView()?.contentLayout?.visibility = View.GONE
  }

  override fun detachFullScreenView(view: View) {
    getView()?. layout?.removeView(view)
    getView()?.contentLayout?.visibility = View.VISIBLE
  }

  override fun initViews(view: View, savedInstanceState: Bundle?) {
    super.initViews(view, savedInstanceState)
    view.btnNavClose?.setOnClickListener(this)
    view.closeBtn?.setOnClickListener(this)
    view.moreBtn?.setOnClickListener(this)
    view.btn_commit?.setOnClickListener(this)
    // The force-gone flag takes priority over the home-tab setting.
    if (mTitleBarForceGone) {
      view.navBar.visibility = View.GONE
    } else {
      view.navBar.visibility = View.VISIBLE
      if (mIsHomeTabType) {
        view.navDivider?.visibility = View.GONE
        view.closeBtn?.visibility = View.GONE
        // On a home tab the back button starts hidden; hideLoadingView shows it later once the web
        // view has history.
        setBackBtnVisibility(view, View.GONE)
      } else {
        view.navDivider?.visibility = View.VISIBLE
        view.closeBtn?.visibility = View.VISIBLE
        view.closeBtn?.setOnClickListener(this)
        setBackBtnVisibility(view, View.VISIBLE)
      }
    }
    if (mShowFakeStatusBar){
      view.fake_status_bar?.visibility = View.VISIBLE
    }else{
      view.fake_status_bar?.visibility = View.GONE
    }
    // This runs after the visibility setup, so a ForceHideNav=1 URL can override a bar that was
    // just made visible.
    prepareForInitLoadUrl(view)
  }

  /**
   * 兼容处理 ForceHideNav = 1 的配置，隐藏导航栏
   */
  private fun prepareForInitLoadUrl(view: View?) {
    if (mData.homeUrl.isNullOrEmpty()) return
    val forceHideNavStr = "ForceHideNav"
    // Upper-casing both the URL and the name makes the match case-insensitive, e.g.
    // "...?forcehidenav=1" becomes "...?FORCEHIDENAV=1", and the parameter value is "1".
    if (mData.homeUrl?.toUpperCase()?.contains(forceHideNavStr.toUpperCase()+"=") == true){
      val value = Uri.parse(mData.homeUrl?.toUpperCase()).getQueryParameter(forceHideNavStr.toUpperCase())
      // Only the value "1" hides the bar; no value ever makes it visible again.
      if (value == "1"){
        view?.navBar?.visibility = View.GONE
      }
    }
  }

  fun resetData(data: InnerBrowserEntity) {
    mData = data
    // History is cleared once the new page has loaded so Back does not step into pages from the previous data.
    mClearHistoryOnLoaded = true
    prepareForInitLoadUrl(view)
    loadUrl(mData.homeUrl)
  }

  override fun onClick(v: View?) {
    val ctx = context!!
    // Exceptions from any button are routed to the UI exception handler, using the context
    // captured before the try.
    try {
      when (v?.id) {
        // This button acts as web back, not close: it walks history first.
        R.id.btnNavClose -> onBackPressed()
        R.id.closeBtn -> activity?.finish()
        R.id.moreBtn -> onMoreClick()
        R.id.btn_commit -> onCommitClick(pluginCallBack)
      }
    } catch (e: Throwable) {
      AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
    }
  }

  /**
   * Reports true while the web view has history, so a host can tell whether a back press will stay
   * inside this page.
   */
  fun interceptBackPressed(): Boolean = mWebView.canGoBack()
  override fun onBackPressed() {
    if (interceptBackPressed()) {
      mWebView.goBack()
    } else {
      activity?.onBackPressed()
    }
  }

  private fun onMoreClick() {
    if (popWinUtil == null) {
      popWinUtil = RTPopWinUtil(context)
      val displayMetrics = resources.displayMetrics
      // The popup is 40% of the screen width, e.g. 1080 px gives 432 px.
      val width = (displayMetrics.widthPixels * 0.4).toInt()
      popWinUtil?.create(width, ViewGroup.LayoutParams.WRAP_CONTENT, 11, width, mWebView.height)
      // The listener is attached only once, because the popup itself is created only once.
      popWinUtil?.listView?.onItemClickListener = this
    }
    val adapter: InnerBrowserMenuAdapter? = moreMenuAdapter
    // The adapter is created on the first tap; later taps only switch it to the current
    // mMoreMenuType, so the menu follows the latest page.
    if (adapter == null) {
      this.moreMenuAdapter = InnerBrowserMenuAdapter(this.context, mMoreMenuType)
      popWinUtil?.listView?.adapter = this.moreMenuAdapter
    } else {
      adapter.changeMenuTyle(mMoreMenuType)
    }
    popWinUtil?.update()
    popWinUtil?.showAsDropDown(view?.moreBtn, ViewGroup.LayoutParams.WRAP_CONTENT, 2)
  }

  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    try {
      // The popup is hidden before the action runs; the chosen menu URI is then executed in the
      // web view, and a null URI is ignored.
      popWinUtil?.hide()
      val uri = moreMenuAdapter?.getMenuUri(position)
      if (uri != null) {
        jsWebViewAction(mWebView, uri)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      AppUtil.showExceptionMsg(this, e)
    }
  }


  private fun onCommitClick( jsMethod: String?){
    // With no plugin callback name, the commit tap does nothing.
    if (jsMethod.isNullOrEmpty()) return
    UriBsHelper.jsCallBack(mWebView, jsMethod, "insight.getPluginContent");
  }


  override fun setBrowserTitle(title: String?) {
    view?.navTitle?.text = title
  }

  override fun renderForPluginUrl() {
    super.renderForPluginUrl()
    view?.btn_commit?.visibility = View.VISIBLE
  }

  override fun setMoreMenuButtonVisibility(visibility: Int) {
    //主页tab 不显示更多菜单按钮
    if (mIsHomeTabType)
      getView()?.moreBtn?.visibility = View.GONE
    else
      getView()?.moreBtn?.visibility = visibility
  }

  private fun setNavBarVisibilityByOrientationChanged(isVisible: Boolean){
    // The flag is stored in the arguments Bundle, creating one if needed, so
    // onConfigurationChanged can read it back.
    if (arguments == null){
      val bundle = Bundle()
      bundle.putBoolean("NavBarVisibleConfig", isVisible)
      arguments = bundle
    }else{
      arguments!!.putBoolean("NavBarVisibleConfig", isVisible)
    }
  }


  /**
   * 横竖屏切换专用
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    val isDebug = AMCore.isDebuggable
    try {
      // In landscape the bar's visibility is recorded and the bar hidden; in portrait it is
      // restored only if it was recorded as visible. A missing key reads false and leaves the bar
      // unchanged.
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        //横屏前导航栏可见时恢复显示
        if (arguments?.getBoolean("NavBarVisibleConfig") == true){
          setNavigationVisibility(View.VISIBLE)
        }
      } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        //记录导航栏是否可见，横屏时隐藏导航栏
        if (view?.navBar?.visibility == View.VISIBLE){
          setNavBarVisibilityByOrientationChanged(true)
          setNavigationVisibility(View.GONE)
        }else{
          setNavBarVisibilityByOrientationChanged(false)
        }
      }
    } catch (e: Throwable) {
      if (isDebug) e.printStackTrace()
      AMCore.getExceptionHandlerAM().handleCatchException(e)
    }
  }

  override fun setNavigationVisibility(visibility: Int) {
    getView()?.navBar?.visibility = visibility
  }

  override fun hideLoadingView() {
    super.hideLoadingView()
    // The flag set by resetData is cleared before the history, so history is wiped only after the
    // first load that follows the reset.
    if (mClearHistoryOnLoaded) {
      mClearHistoryOnLoaded = false
      mWebView.clearHistory()
    }
    //主页tab的返回按钮，在canGoBack时显示，其他情况下隐藏
    if (mIsHomeTabType) {
      val view = view
      // After each load, the home tab's back button follows whether the web view can go back.
      if (canGoBack()) setBackBtnVisibility(view, View.VISIBLE)
      else setBackBtnVisibility(view, View.GONE)
      printDebug(view?.btnNavClose?.visibility.toString(), WebViewFragment.getTAG())
    }
  }

  private fun setBackBtnVisibility(view: View?, visibility: Int) {
    // Force-hide takes priority over force-show, and both override the requested visibility.
    if (isBackBtnForceHide) view?.btnNavClose?.visibility = (View.GONE)
    //强制显示返回按钮
    else if (isBackBtnForceShow) view?.btnNavClose?.visibility = (View.VISIBLE)
    else view?.btnNavClose?.visibility = (visibility)
  }
}
