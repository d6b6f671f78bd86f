/*
 * Maps player error codes to user-facing messages for video, monitoring and live playback, using a
 * separate table for each context.
 */
package ucux.live.biz

/**
 * 音视频播放
 *
 */
object LiveBiz {

    fun getVideoPlayErrorMsg(errorCode: Int): String {
        // Any code not listed, including zero or positive values, falls through to the generic
        // unknown-error text; -9527 is recognised only here.
        when (errorCode) {
            -9527 -> return "播放失败(VERSION_NOT_MATCH)"
            -2008 -> return "播放失败（PlayerDestroyed）"
            -2003 -> return "编码失败"
            -4 -> return "拖动失败"
            -3 -> return "网络不稳定，正在重连..."
            -2 -> return "播放失败（OpenFailed）."
        }
        return "未知错误."
    }

    fun getMonitorPlayErrorMsg(errorCode: Int): String {
        when (errorCode) {
            -2008 -> return "播放失败（PlayerDestroyed）"
            -2003 -> return "编码失败"
            -4 -> return "拖动失败"
            -3 -> return "播放失败（网络不稳定）"
            -2 -> return "播放失败"
        }
        return "未知错误."
    }

    /**
     * For live playback, -2 and -3 mean the stream has not started or there is network trouble.
     */
    fun getLivePlayErrorMsg(errorCode: Int): String {
        when (errorCode) {
            -2008 -> return "播放失败（PlayerDestroyed）"
            -2003 -> return "编码失败"
            -4 -> return "拖动失败"
            -3 -> return "直播未开始或对方网络异常"
            -2 -> return "直播还未开始或网络异常."
        }
        return "未知错误."
    }
}
