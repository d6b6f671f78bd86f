/*
 * Routes the WebView's custom-view show and hide events to a full-screen helper before calling the
 * base implementation.
 */
package halo.android.pig.content.browser

import android.view.View
import android.webkit.WebChromeClient

open class PigBrowserChromeClient(listener: OnVideoFullScreenChangeListener) : WebChromeClient() {

    /**
     * Lazy, because the helper's init calls ensureHardwareAccelerated on the listener, which waits
     * until the first show or hide event.
     */
    private val videoFullScreenHelper: PigBrowserVideoFullScreenHelper by lazy { PigBrowserVideoFullScreenHelper(listener) }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        videoFullScreenHelper.onShowCustomView(view, callback)
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        videoFullScreenHelper.onHideCustomView()
        super.onHideCustomView()
    }

}
