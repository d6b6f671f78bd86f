/*
 * Supplies a platform-specific guide manager in which only the white-list guide does anything: it
 * opens a fixed page in the in-app browser. Every other guide override is empty.
 */
package area.share

import android.content.Context

import ucux.app.flavors.BasePFGuideManager
import ucux.frame.FrameApp
import ucux.frame.delegate.DelegateManager

class PFGuideManager(context: Context) : BasePFGuideManager(context) {
    override fun showHuiXueGuide() {

    }

    override fun showWhiteListGuide() {
        // The browser opens 500 ms later on the app's shared handler, and any exception it throws
        // is printed and then swallowed.
        FrameApp.instance().handler.postDelayed({
            try {
                DelegateManager.instance().runInnerBrowser(ctx, "https://www.vendor.example/whitelist/index.html")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500L)
    }

    override fun showCircleGuide() {

    }

    override fun showCreateGroupGuide() {

    }

    override fun showIndexAppGuide() {

    }

    override fun showIndexContactGuide() {

    }

    override fun showIndexMessageGuide() {

    }
}
