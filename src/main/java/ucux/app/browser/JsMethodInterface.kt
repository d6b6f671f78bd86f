package ucux.app.browser

import android.webkit.JavascriptInterface
import ucux.app.browser.v2.BaseInnerBrowserFragment
import ucux.app.browser.v2.BrowserSchemaProcessor
import ucux.app.managers.uri.UriBsHelper
import ucux.app.utils.PBIntentUtl
import ucux.entity.content.WebPageContent
import ucux.frame.delegate.ShareConfig

/**
 * The methods the pages call on the app, as `insight.<method>(...)`.
 */
class JsMethodInterface(private val fragment: BaseInnerBrowserFragment) {

    /** A plugin page hands back the content it made: the browser returns it to its caller. */
    @JavascriptInterface
    fun getPluginContent(json: String?) {
        BrowserSchemaProcessor(fragment.activity).setResultForPluginContent(json)
    }

    /**
     * The page's answer to "share": its own description of itself (JSON), or anything else
     * (e.g. its address), in which case the page is shared as it was first shown.
     */
    @JavascriptInterface
    fun ShareWebPageContent(data: String?) {
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            val content = UriBsHelper.getWebPageFromWebBrowser(data)?.also { fragment.onFirstPageWebPageContentBack(it) }
                    ?: fragment.getFirstPageWebPageContent()
                    ?: WebPageContent().apply {
                        title = fragment.mWebView?.title
                        url = fragment.mWebView?.url
                    }
            PBIntentUtl.shareContent(activity, content, ShareConfig.ShareType.All)
        }
    }
}
