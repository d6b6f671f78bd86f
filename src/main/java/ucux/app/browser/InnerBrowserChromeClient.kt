package ucux.app.browser

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import halo.android.logD
import halo.android.pig.content.browser.OnVideoFullScreenChangeSimpleListener
import halo.android.pig.content.browser.PigBrowserChromeClient

/**
 * Forwards WebView chrome events to the optional listener; when it is null the events are dropped.
 * The full-screen callbacks capture the constructor argument, so later assignments to mListener do
 * not reach them.
 */
class InnerBrowserChromeClient(
    internal var mContext: Activity,
    internal var mWebView: WebView,
    internal var mListener: InnerBrowserChromeClientListener?
) : PigBrowserChromeClient(
    object : OnVideoFullScreenChangeSimpleListener(mContext) {
        override fun attachFullScreenView(view: View) {
            logD("BrowserVideo", "attachFullScreenView")
            if (null != mListener) {
                mListener!!.attachFullScreenView(view)
            }
        }

        override fun detachFullScreenView(view: View) {
            logD("BrowserVideo", "detachFullScreenView")
            if (null != mListener) {
                mListener!!.detachFullScreenView(view)
            }
        }
    }
) {

    // Each popup gets a fresh WebView that shares this client, so its titles, file choosers and
    // nested popups reach the same listener. The listener shows it in place of the page, as it
    // shows full-screen video, until onCloseWindow. Returning false tells WebView that no window
    // was created.
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        try {
            val newView = WebView(mContext)
            newView.settings.javaScriptEnabled = true
            newView.settings.domStorageEnabled = true
            newView.webChromeClient = this
            // Loads the popup's pages in the popup itself rather than handing them to other apps.
            newView.webViewClient = WebViewClient()

            // Throws if obj is not a transport; the catch then returns false.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newView
            resultMsg.sendToTarget()
            if (null != mListener) {
                mListener!!.attachFullScreenView(newView)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    // A popup's window.close() takes it off the screen and frees it; the page's own view stays.
    override fun onCloseWindow(window: WebView) {
        if (window === mWebView) return
        if (null != mListener) {
            mListener!!.detachFullScreenView(window)
        }
        window.destroy()
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        try {
            if (null != mListener) {
                mListener!!.onReceiveTitle(title)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when the listener throws.
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        if (null != mListener) {
            mListener!!.onReceiveFileChooseAboveL(filePathCallback)
            // Returning true takes ownership of the callback, which the listener must eventually
            // invoke.
            return true
        }
        return false
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        if (null != mListener) {
            mListener!!.onReceiveFileChoose(uploadMsg)
        }
    }

    // @JvmOverloads emits both the one- and two-argument legacy forms.
    @JvmOverloads
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String = "") {
        if (null != mListener) {
            mListener!!.onReceiveFileChoose(uploadMsg)
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // The listener hears only the 100% step, not intermediate progress.
        if (newProgress == 100) {
            if (null != mListener) {
                mListener!!.onBrowserLoadFinished()
            }
        }
    }
}
