/*
 * A screen-cast presenter that reports each cast's outcome to the server for statistics. The start
 * and error callbacks first run the base presenter's handling and then send a success or failure
 * report. isLive selects the live or video endpoint and request model. No report is sent while
 * videoResId is null or empty, so it must be set before playback starts.
 */
package ucux.mdl.media.ux

import andme.core.AMCore

import ucux.core.content.net.base.apiScheduler
import ucux.live.api.LiveApi
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ui.ScreenCastPresenter
import ucux.mdl.media.post.screencast.ui.ScreenCastUI

/**
 *
 * 类名称：UXScreenCastPresenter
 */
class UXScreenCastPresenter(host: ScreenCastUI.Host,
                            /**
                             * 是否为直播
                             */
                            val isLive: Boolean = false) : ScreenCastPresenter(host) {

    /**
     * 视频Id，用于统计数据
     */
    var videoResId: String? = null

    override fun onPlayerStart() {
        super.onPlayerStart()
        // 反馈正常播放
        postStartMonitor()
    }

    private fun postStartMonitor() {
        // Skips reporting when there is no resource id, which also keeps the later !! from
        // throwing on null.
        if (videoResId.isNullOrEmpty()) return
        val debuggable = AMCore.isDebuggable()
        // A non-numeric videoResId makes toLong throw inside the report call, so the error lands
        // in this catch and goes to the exception handler instead of the caller.
        try {
            postScreenCastComplete(true,
                    null)
        } catch (t: Throwable) {
            if (debuggable) t.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }

    }

    override fun onPlayerError(what: Int, extra: Int) {
        super.onPlayerError(what, extra)
        postErrorMonitor(what, extra)
    }

    private fun postErrorMonitor(what: Int, extra: Int) {
        if (videoResId.isNullOrEmpty()) return
        val debuggable = AMCore.isDebuggable()
        try {
            // The message is the manager's text for the error code plus both codes, e.g. what=1
            // and extra=-1004 give "<text> what=1 extra=-1004".
            postScreenCastComplete(false,
                    ScreenCastManager.getPlayerErrorMessage(what) + " what=" + what + " extra=" + extra)
        } catch (t: Throwable) {
            if (debuggable) t.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }

    }

    private fun postScreenCastComplete(isSuccess: Boolean,
                                       msg: String?) {
        if (isLive) {
            postLiveScreenCastComplete(isSuccess, msg)
        } else {
            postVideoScreenCastComplete(isSuccess, msg)
        }
    }

    private fun postVideoScreenCastComplete(isSuccess: Boolean,
                                            msg: String?) {
        val reqModel = VideoThrowScreenReqModel()
        reqModel.VideoResID = videoResId!!.toLong()
        reqModel.IsSuccess = isSuccess
        reqModel.Msg = msg

        val observable = LiveApi.throwScreenCompleted(reqModel)
        // Runs on the apiScheduler threads, and both the result and any error are discarded, so a
        // failed report does not affect casting.
        observable.apiScheduler()
                .subscribe({ },
                        { })

    }

    private fun postLiveScreenCastComplete(isSuccess: Boolean,
                                           msg: String?) {
        val reqModel = LiveThrowScreenReqModel()
        reqModel.LiveResID = videoResId!!.toLong()
        reqModel.IsSuccess = isSuccess
        reqModel.Msg = msg

        val observable = LiveApi.throwLiveScreenCompleted(reqModel)
        observable.apiScheduler()
                .subscribe({ },
                        { })

    }

}
