/*
 * Drives full-screen video for a WebView through the listener it is given. A show event switches
 * to landscape, attaches the supplied view and keeps it with its callback. A hide event, or a show
 * while a callback is still held, goes through clear(). clear() restores portrait, detaches the
 * view and tells WebView the custom view is hidden.
 */
package halo.android.pig.content.browser

import andme.core.AMCore

import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient

import halo.android.logD

class PigBrowserVideoFullScreenHelper(val listener: OnVideoFullScreenChangeListener) {

    private var mCustomView: View? = null
    private var mCallback: WebChromeClient.CustomViewCallback? = null

    init {
        listener.ensureHardwareAccelerated()
    }

    /**
     * Each step has its own try block, so a failing detach still lets onCustomViewHidden run and
     * the callback be released.
     */
    private fun clear() {
        listener.requestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        try {
            if (mCustomView != null) {
                listener.detachFullScreenView(mCustomView!!)
            }
            mCustomView = null
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        try {
            mCallback?.onCustomViewHidden()
            mCallback = null
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        logD("BrowserVideo", "onShowCustomView")
        // A held callback means full screen is already showing, so a second show tears it down
        // instead of attaching another view.
        if (mCallback != null) {
            clear()
            return
        }
        // With no view to attach, the callback is answered at once so WebView does not wait for a
        // hide.
        if (view == null) {
            callback?.onCustomViewHidden()
            return
        }
        listener.requestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        listener.attachFullScreenView(view)
        mCustomView = view
        mCallback = callback
    }

    fun onHideCustomView() {
        logD("BrowserVideo", "onHideCustomView")
        clear()
    }
}
