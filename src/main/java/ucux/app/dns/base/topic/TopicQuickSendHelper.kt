/*
 * Connects a QuickInputLayout to optional callbacks that receive the composed input when its send
 * button is tapped, and forwards image results, event-bus image deletions and short taps to it.
 * attachView must be called first: it stores the view, sets the image limits and send listener,
 * and registers the helper with the event bus, while detach drops the view and unregisters. On
 * send, empty text only shows a toast; otherwise each non-null callback gets its own form of the
 * input, the content is cleared if configured, and the keyboard is hidden. dispatchTouchEvent
 * keeps the down position in lastX/lastY between calls to recognise a tap.
 */
package ucux.app.dns.base.topic

import quateria.core.util.AMDevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import org.simple.eventbus.Subscriber

import ucux.app.utils.AppUtil
import ucux.entity.content.InfoCmtContent
import ucux.entity.content.InfoContent
import ucux.frame.view.QuickInputLayout

class TopicQuickSendHelper @JvmOverloads constructor(val ctx: Context
                           , val infoContentCallBack: ((InfoContent) -> Unit)? = null
                           , val infoCmtCallBack: ((InfoCmtContent) -> Unit)? = null
                           , val textCallBack: ((String) -> Unit)? = null
                           , val isClearContentAfterSendClick: Boolean = true) {
    var sendView: QuickInputLayout? = null

    internal var lastX = 0f
    internal var lastY = 0f

    /**
     * Reused buffers for getLocationInWindow, where index 1 holds the view's top y in window
     * coordinates.
     */
    internal var headLoc = intArrayOf(0, 0)
    internal var bottomLoc = intArrayOf(0, 0)

    fun attachView(view: QuickInputLayout) {
        AppUtil.unregistEventBus(this)
        this.sendView = view

        initView()

        AppUtil.registEventBus(this)
    }

    fun initView() {
        sendView?.setMaxImageCount(8)
        sendView?.setImageColumnCount(4)

        sendView?.setSendClickListener(View.OnClickListener { onSendClick(it) })
    }

    fun detach() {
        sendView = null
        AppUtil.unregistEventBus(this)
    }

    /**
     * Handles bus events tagged "IMAGE_DELETE"; they arrive only between attachView and detach,
     * since those calls register and unregister this helper.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    fun delImageByScan(data: String) {
        sendView?.delImageByScan(data)
    }

    private fun onSendClick(view: View) {
        val sendView = this.sendView ?: return

        val text = sendView.inputEditText.text
        if (text.isNullOrEmpty()) {
            AppUtil.showTostMsg(ctx, "请输入内容")
            return
        }

        // Every callback is optional, so one send can call none, some, or all three, in this
        // order.
        infoContentCallBack?.invoke(sendView.prepareInfo())
        infoCmtCallBack?.invoke(sendView.prepareInfoCmtContent())
        textCallBack?.invoke(text.toString())

        if (isClearContentAfterSendClick) {
            sendView.clearContent()
        }
        AMDevice.hideSoftInput(ctx)
    }

    fun clearContent() {
        sendView?.clearContent()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results are ignored, and only the pick-image and capture request codes reach the
        // layout.
        if (resultCode != Activity.RESULT_OK) return
        val sendView = this.sendView ?: return
        when (requestCode) {
            QuickInputLayout.REQUEST_CODE_PICK_IMAGE -> sendView.onActivityResult(requestCode, resultCode, data)
            QuickInputLayout.REQUEST_CODE_CAPTURE -> sendView.onActivityResult(requestCode, resultCode, data)
        }
    }

    // A short tap between the app bar and the input layout hides the plugin panel and the soft keyboard.
    fun dispatchTouchEvent(ev: MotionEvent, appBar: View): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastX = ev.x
            lastY = ev.y
            return false
        } else if (ev.action == MotionEvent.ACTION_UP) {
            var needHidePlug = false
            val sendView = this.sendView
            // A tap means under 250 ms and under 40 px of movement on each axis; down at (100,300)
            // and up at (120,330) after 200 ms qualifies, but the same move after 300 ms does not.
            if (sendView != null && ev.eventTime - ev.downTime < 250 && Math.abs(ev.x - lastX) < 40 && Math.abs(ev.y - lastY) < 40) {
                appBar.getLocationInWindow(headLoc)
                sendView.getLocationInWindow(bottomLoc)

                val headLine = headLoc[1] + appBar.height
                val bottomLine = bottomLoc[1]
                val bottomLine2 = bottomLine + sendView.height
                // Only taps in the band between the app bar's bottom and the layout's top count;
                // with the app bar at 0 and 150 high and the layout at 1600, y must lie between
                // 150 and 1600.
                if (ev.y > headLine && ev.y < bottomLine) {
                    if (sendView.isPlugShowing) {
                        sendView.hidePlugin()
                        needHidePlug = true
                    }

                    // The keyboard is hidden only if the layout's bottom edge is more than 50 px
                    // above the display height, for example bottom 1400 on a 1920 px display.
                    if (bottomLine2 + 50 < ctx.resources.displayMetrics.heightPixels) {
                        needHidePlug = true
                        AMDevice.hideSoftInput(ctx)
                    }

                    // True only when the panel or keyboard was hidden, so the caller can consume
                    // the event; lastX/lastY are left as they are on this path.
                    return needHidePlug
                }
            }

            lastX = 0f
            lastY = 0f

            return false
        }

        return false
    }
}
