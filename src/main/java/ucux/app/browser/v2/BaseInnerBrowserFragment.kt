package ucux.app.browser.v2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import ucux.app.browser.InnerBrowserActionHelper
import ucux.app.browser.InnerBrowserActionListener
import ucux.app.browser.InnerBrowserChromeClientListener
import ucux.app.browser.InnerBrowserClientListener
import ucux.app.managers.uri.JsAudioRecordHelper
import ucux.app.managers.uri.JsCheckAppHelper
import ucux.app.managers.uri.JsFileChooseHelper
import ucux.app.managers.uri.JsGetPhotoHelper
import ucux.app.managers.uri.JsGetQrCodeHelper
import ucux.app.managers.uri.JsVideoHelper
import ucux.app.managers.uri.SchemaFragmentContext
import ucux.app.managers.uri.UriBsHelper
import ucux.app.managers.uri.UriResolver
import ucux.entity.content.WebPageContent
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.util.AppUtil

/**
 * A screen that holds a web page: it answers the page's calls on the app (links of the app's
 * scheme, through [resolveJsMethod]), its file choosers, and the browser's own actions.
 *
 * The page's calls, by host: `webview` (browser actions, see InnerBrowserActionHelper),
 * `followmp`, `file/getvoice` (record a voice), `file/getphoto` (take or pick a picture),
 * `video/record|picker|all`, `qrcode` (scan a code), `checkapp`, `getcontent`,
 * `clearcache`, `syncfunc`; anything else is resolved as any other link of the app.
 */
abstract class BaseInnerBrowserFragment : UxFragment(), InnerBrowserClientListener,
        InnerBrowserChromeClientListener, InnerBrowserActionListener {

    abstract val mWebView: WebView?

    abstract fun loadUrl(url: String)

    /** The description of the page to share, when the page gave none. */
    abstract fun getFirstPageWebPageContent(): WebPageContent?

    open fun onFirstPageWebPageContentBack(content: WebPageContent) {}

    open fun onBackPressed() {}

    /** Hooks around the page view's life, for what reads codes from the page's pictures. */
    open fun attachQrCodeProcessor() {}

    open fun detachQrCodeProcessor() {}

    private val fileChooseHelper by lazy { JsFileChooseHelper(requireActivity()) }
    private var photoHelper: JsGetPhotoHelper? = null
    private var qrCodeHelper: JsGetQrCodeHelper? = null
    private var videoHelper: JsVideoHelper? = null

    fun jsWebViewAction(webView: WebView, uri: Uri) {
        InnerBrowserActionHelper(activity, this).run(uri, webView)
    }

    override fun resolveJsMethod(view: WebView, schemaUrl: String) {
        val activity = activity ?: return
        try {
            val uri = Uri.parse(schemaUrl)
            when (uri.host?.toLowerCase()) {
                "webview" -> jsWebViewAction(view, uri)
                "followmp" -> UriBsHelper.jsFollowMp(activity, view, uri)
                "file" -> when (uri.path?.toLowerCase()) {
                    "/getvoice" -> JsAudioRecordHelper(activity, view, uri).process(this)
                    "/getphoto" -> JsGetPhotoHelper(this, view).also { photoHelper = it; it.setData(uri); it.run() }
                    else -> UriResolver.resolver(this, schemaUrl)
                }
                "video" -> JsVideoHelper(activity, SchemaFragmentContext(this), view).also {
                    videoHelper = it; it.setData(uri); it.run()
                }
                "qrcode" -> JsGetQrCodeHelper(SchemaFragmentContext(this), view).also {
                    qrCodeHelper = it; it.setData(uri); it.run()
                }
                "checkapp" -> JsCheckAppHelper(activity, view).also { it.setData(uri); it.run() }
                "getcontent" -> UriBsHelper.jsGetContent(view, uri)
                "clearcache" -> UriBsHelper.clearWebViewCache(activity, view)
                "syncfunc" -> UriBsHelper.syncFuncControl(activity, uri)
                else -> UriResolver.resolver(this, schemaUrl)
            }
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileChooseHelper.onActivityResult(requestCode, resultCode, data)
        photoHelper?.onActivityResult(requestCode, resultCode, data)
        qrCodeHelper?.onActivityResult(requestCode, resultCode, data)
        videoHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onReceiveFileChoose(uploadMsg: ValueCallback<Uri>?) {
        fileChooseHelper.onReceiveFileChoose(uploadMsg)
    }

    override fun onReceiveFileChooseAboveL(filePathCallback: ValueCallback<Array<Uri>>?) {
        fileChooseHelper.onReceiveFileChooseAboveL(filePathCallback)
    }

    /** Asks the page for its description; the page answers through insight.ShareWebPageContent. */
    override fun doShareMenuAction(webView: WebView) {
        UriBsHelper.jsShareWebContent(webView, "")
    }

    /** Set by the page (ACTION_BACK_BTN): the back button always hidden, or always shown. */
    protected var isBackBtnForceHide = false
    protected var isBackBtnForceShow = false

    override fun setBackBtnForceFlag(flag: String?) {
        isBackBtnForceHide = flag == InnerBrowserActionListener.BACK_BTN_FORCE_HIDE
        isBackBtnForceShow = flag == InnerBrowserActionListener.BACK_BTN_FORCE_SHOW
    }

    override fun attachFullScreenView(view: View) {}

    override fun detachFullScreenView(view: View) {}
}
