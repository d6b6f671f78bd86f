/*
 * Runs a screen-cast flow. The first browse creates the ScreenCast, then shows a browser dialog
 * whose callbacks drive device discovery. Picking a device shows the host's control view, pauses
 * the local player and connects to that device. Once connected, the connection listener attaches
 * the player listener and starts the host's URL. Every callback updates the control view's title
 * or state text through runOnUiThread. onDestroy releases the ScreenCast only if it was created,
 * and subclasses can override the start and error messages.
 */
package ucux.mdl.media.post.screencast.ui

import android.view.View

import andme.core.AMCore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ucux.mdl.media.post.screencast.OnScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCast
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ScreenCastPlayerListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

open class ScreenCastPresenter(val host: ScreenCastUI.Host) {
    /**
     * Assigned only in showBrowserDialog, so callbacks that use it depend on the browser dialog
     * having been shown first; reading it earlier throws.
     */
    private lateinit var mScreenCast:ScreenCast
    /**
     * Overwritten on each onConnected with the reported service info, which may be null.
     */
    private var mCurrentDevice:ScreenCastServiceInfo? = null

    fun onDestroy() {
        // This check lets the presenter be destroyed before any browse without throwing on the
        // unassigned lateinit.
        if (this::mScreenCast.isInitialized) {
            mScreenCast.release()
        }
    }

    fun startBrowser(){
        showBrowserDialog()
    }

    private fun showBrowserDialog() {
        // Locking makes the check and the assignment one step, so calls that race on first use
        // create only one ScreenCast; the dialog itself is shown outside the lock.
        synchronized(this) {
            if (!this::mScreenCast.isInitialized) {
                mScreenCast = ScreenCastManager.createScreenCast(host.getContext())
            }
        }
        // The control view's switch-device action also comes here, so it reuses the existing
        // ScreenCast and opens a new dialog under the same tag.
        ScreenCastBrowserDialog.newInstance(browserInteraction).show(host.getFragmentManager(), BROWSER_FRAGMENT_TAG)
    }

    /**
     * as? yields null when no fragment has the tag or the fragment is another type, and then
     * nothing is dismissed.
     */
    internal fun hideBrowserDialog() {
        (host.getFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG) as? ScreenCastBrowserDialog)?.dismiss()
    }

    private val browserInteraction: OnScreenCastBrowserInteraction = object : OnScreenCastBrowserInteraction {

        override fun startBrowse(listener: OnScreenCastBrowseListener) {
            //开始搜索附近的设备
            mScreenCast.startBrowse(listener)
        }

        override fun stopBrowse() {
            //停止扫描
            mScreenCast.stopBrowse()
        }

        override fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo) {
            //发现设备后,用户选择设备并点击
            runOnUiThread { // hide the dialog and show the control view
                hideBrowserDialog()
                //0. 初始化控制器
                val controlView = host.getScreenCastControlView()
                controlView.setOnControlListener(controlViewListener)
                controlView.show()
                //0.1设置控制区域标题与状态信息
                controlView.setTitleAndStateText(info.name, "正在连接")
                //0.2 控制页面播放器暂停
                host.pauseCurrentPlayer()
                //1. 与目标设备建立连接
                mScreenCast.startConnect(info, connectionListener)
            }
        }
    }

    internal val controlViewListener: ScreenCastUI.ControlView.OnControlListener = object :ScreenCastUI.ControlView.OnControlListener {
        //控制页面返回事件处理
        override fun onBackClick(parent: ScreenCastUI.ControlView, view: View) {
            // Back only hides the view; casting continues and the player listener stays attached.
            parent.hide()
        }
        //控制页面退出时,停止投屏并隐藏控制器
        override fun onExitClick(parent: ScreenCastUI.ControlView, view: View) {
            // Stop comes first, then the listener is cleared, so later player events no longer
            // update the hidden view.
            mScreenCast.stop()
            mScreenCast.setPlayerListener(null)
            parent.hide()
        }
        //控制页面切换设备事件(切屏到其他设备)
        override fun onSwitchDeviceClick(parent: ScreenCastUI.ControlView, view: View) {
            showBrowserDialog()
        }
    }

    //正式开始连接mScreenCast,监听连接过程
    internal val connectionListener:ScreenCastConnectListener = object : ScreenCastConnectListener {
        override fun onConnected(serviceInfo: ScreenCastServiceInfo?, extra: Int) {
            // Assigned right away, before the UI work that runOnUiThread posts.
            mCurrentDevice = serviceInfo
            runOnUiThread {
                val controlView = this@ScreenCastPresenter.host.getScreenCastControlView()
                controlView.setTitleAndStateText(serviceInfo?.name, "已连接")
                // set the player listener and start play
                this@ScreenCastPresenter.mScreenCast.setPlayerListener(playerListener)
                this@ScreenCastPresenter.mScreenCast.startPlayVideo(this@ScreenCastPresenter.host.getScreenCastDataUrl())
            }
        }

        override fun onDisconnect(serviceInfo: ScreenCastServiceInfo?, extra: Int) {
            // Three specific extra codes get fixed messages. Any other code, for example 0, gives
            // the device name plus the disconnected text, and "null" appears when serviceInfo is
            // null.
            val hint = when(extra) {
                212013 -> "连接被拒绝"
                212014 -> "防骚扰响应超时"
                212015 -> "已被加入投屏黑名单"
                else -> "${serviceInfo?.name}已断开连接"
            }
            runOnUiThread {
                val controlView = this@ScreenCastPresenter.host.getScreenCastControlView()
                controlView.setTitleAndStateText(serviceInfo?.name, hint)
            }
        }

        override fun onHarassWaiting(serviceInfo: ScreenCastServiceInfo?, what: Int, extra: Int) {
            runOnUiThread {
                val controlView = this@ScreenCastPresenter.host.getScreenCastControlView()
                controlView.setTitleAndStateText(serviceInfo?.name, "请在电视上操作，允许投屏")
            }
        }

        override fun onConnectError(serviceInfo: ScreenCastServiceInfo?, what: Int, extra: Int) {
            // Only 212018 gets its own text. With what=1 and extra=5, the generic failure text is
            // followed by " code=1 (extra=5)".
            val hint = when(extra) {
                212018 -> "设备不在线"
                else -> "连接失败"
            }
            runOnUiThread {
                val controlView = this@ScreenCastPresenter.host.getScreenCastControlView()
                controlView.setTitleAndStateText(serviceInfo?.name, "$hint code=$what (extra=$extra)")
            }
        }
    }

    private fun runOnUiThread(action: () -> Unit) {
        // Each call launches a coroutine in GlobalScope on the main dispatcher, so the action is
        // posted rather than run inline. AMCore.catchException wraps the action.
        GlobalScope.launch(Dispatchers.Main) {
            AMCore.catchException {
                action()
            }
        }
    }

    /**
     * Start and error go to the overridable protected methods. Stop is ignored, and completion
     * sets fixed state text.
     */
    internal val playerListener: ScreenCastPlayerListener = object : ScreenCastPlayerListener {
        override fun onPlayerStart() {
            this@ScreenCastPresenter.onPlayerStart()
        }

        override fun onPlayerStop() {
        }

        override fun onPlayerError(what: Int, extra: Int) {
            this@ScreenCastPresenter.onPlayerError(what, extra)
        }

        override fun onPlayerCompletion() {
            runOnUiThread {
                this@ScreenCastPresenter.host.getScreenCastControlView().setStateText("播放完成")
            }
        }
    }


    protected open fun onPlayerStart() {
        runOnUiThread {
            this@ScreenCastPresenter.host.getScreenCastControlView().setStateText("正在投屏中，请使用遥控器进行播放操作控制。")
        }
    }

    protected open fun onPlayerError(what: Int, extra: Int) {
        runOnUiThread {
            this@ScreenCastPresenter.host.getScreenCastControlView().setStateText("投屏失败（what=$what extra=$extra）")
        }
    }


    companion object {

        /**
         * The same tag is used to show and to look up the dialog, so hideBrowserDialog finds the
         * one that showBrowserDialog opened.
         */
        const val BROWSER_FRAGMENT_TAG = "screen_cast_dialog"
    }

}
