/*
 * Screen that lets the user wipe cached images, cached files, chat history or everything, each
 * behind a confirmation dialog. A click handler maps the tapped row's id to a prompt, a loading
 * text and a suspend clearing block, then passes them to clearProcess. On confirm, clearProcess
 * turns the same dialog into a loading state, runs the block on the IO dispatcher, toasts the
 * outcome and dismisses the dialog. Errors thrown during setup or click dispatch go to the shared
 * UI exception handler instead of propagating.
 */
package ucux.app.v4.activitys.sys

import andme.core.AMCore

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.AppBiz
import ucux.app.Contents
import ucux.app.R
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toLoading
import ucux.core.app.CoreApp
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

class ClearCacheActivity : BaseActivityWithSkin() {

    /**
     * Setup is wrapped so that a failure in the layout, the status bar or the view lookups is
     * routed to the UI exception handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_clear_cache)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(activity, e)
        }
    }

    /**
     * Re-tints the status bar on every skin change so it keeps following the current theme colour.
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener {
            finish()
        }
        this.findViewById<TextView>(ucux.bl.R.id.navTitle).text = "清除缓存"
    }


    /**
     * A view whose id matches none of the four rows falls through the when and nothing happens.
     */
    fun onViewClick(v: View) {
        val activity = this
        try {
            when (v.id) {
                R.id.clearPicRLot -> {
                    clearProcess("确定清除图片缓存？", "正在清除图片缓存，请稍后...") {
                        Contents.Data.clearImageMemoryCacheAsync()
                        Contents.Data.clearImageDiskCacheAsync()
                    }
                }
                R.id.clearFileRLot -> {
                    clearProcess("确定清除文件缓存？", "正在清除文件缓存，请稍后...") {
                        Contents.Data.clearFileCacheAsync()
                    }
                }
                R.id.clearMsgRLot -> {
                    clearProcess("确定清除所有聊天记录？", "正在清除聊天信息，请稍后...") {
                        Contents.Data.clearIMCacheAsync()
                    }
                }
                // Logout and re-login run inside the same IO block after the caches are cleared,
                // so they are reached only if clearAllCacheAsync did not throw.
                R.id.clearAllRLot -> {
                    clearProcess("确定清除所有缓存信息？", "正在清除缓存信息，请稍后...") {
                        Contents.Data.clearAllCacheAsync()

                        val appContext = CoreApp.instance()
                        AppBiz.logoutAndLogin(appContext, false)
                    }
                }
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(activity, e)
        }
    }

    private fun showClearAlert(msg: String, okClick: (SweetAlertDialog) -> Unit) {
        logMsg("显示对话框：$msg")
        AlertBuilder.buildAlert(this, msg, positive = Pair("确定", okClick), negative = Pair("取消", null), show = true)
    }

    /**
     * clearHandler is a suspend block with a CoroutineScope receiver, and it only runs after the
     * user presses the positive button.
     */
    private fun clearProcess(alertMsg: String, loadingMsg: String, clearHandler: suspend CoroutineScope.() -> Unit) {
        showClearAlert(alertMsg) { dialog ->
            val activity = this
            try {
                // A new MainScope is created on each confirm and is never cancelled, so the job
                // keeps running even if the activity finishes mid-clear.
                MainScope().launch {
                    logMsg("clearProcess-launch-start")
                    try {
                        dialog.toLoading(loadingMsg)
                        logMsg("clearProcess-try-loading")

                        // Only the clearing work moves off the main thread; the toast and the
                        // dismiss that follow resume on the main dispatcher.
                        withContext(Dispatchers.IO) {
                            logMsg("clearProcess-clearHandler-start")
                            clearHandler()
                            logMsg("clearProcess-clearHandler-finish")
                        }

                        AppUtil.showToast(this@ClearCacheActivity, "清除成功，已经非常干净啦！")
                        logMsg("clearProcess-try-success")
                    }
                    catch (e: Exception) {
                        // Only Exception is caught here, and its message is shown to the user; the
                        // outer catch covers only failures while launching.
                        AppUtil.showToast(this@ClearCacheActivity, "清除失败：${e.message}")
                        logMsg("clearProcess-catch:${e.message}")
                    }
                    finally {
                        // Runs after both success and failure; the isShowing check skips a dialog
                        // that is already closed.
                        if (dialog?.isShowing == true) {
                            dialog.dismiss()
                        }
                        logMsg("clearProcess-finally")
                    }
                    logMsg("clearProcess-launch-end")
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(activity, e)
            }
        }
    }

    /**
     * Every progress trace goes to the debug log under a single tag, so one clear run can be
     * followed in order.
     */
    private fun logMsg(msg: String) {
        Log.d("ClearProcess", msg)
    }
}
