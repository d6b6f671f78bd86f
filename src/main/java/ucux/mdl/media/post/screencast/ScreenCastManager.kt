/*
 * Entry point for casting. init binds the implementation to the Application, and createScreenCast
 * builds a new instance per call. A stored help-case flag, true by default, controls whether
 * casting is shown. Two lookups turn integer codes into user messages.
 */
package ucux.mdl.media.post.screencast

import android.app.Application
import android.content.Context

import ucux.mdl.media.HelpCaseHelper
import ucux.mdl.media.post.screencast.impl.LelinkScreenCast

object ScreenCastManager {

    private const val KEY_CASE_SCREENCAST = "screen_cast"

    @JvmStatic
    fun init(app: Application) {
        LelinkScreenCast.bind(app)
    }

    @JvmStatic
    fun createScreenCast(ctx: Context): ScreenCast {
        return LelinkScreenCast(ctx)
    }

    /**
     * getValue is given true for the key, so casting shows when nothing has been stored.
     */
    fun getShowScreenCast(): Boolean = HelpCaseHelper.getValue(KEY_CASE_SCREENCAST, true)

    fun setShowScreenCast(value: Boolean) {
        HelpCaseHelper.setValue(KEY_CASE_SCREENCAST, value)
    }

    @JvmStatic
    fun getConnectionErrorMessage(code: Int): String {
        return when (code) {
            0 -> "未知错误"
            212000 -> "连接断开"
            212013 -> "对方已拒绝"
            212012 -> "对方繁忙中"
            212014 -> "对方无响应"
            // Both codes map to the same message.
            212010, 212011 -> "连接失败"
            // This code gives an empty message, so callers get no text to show.
            212015 -> ""
            else -> "连接异常"
        }
    }

    @JvmStatic
    fun getPlayerErrorMessage(what: Int): String {
        return when (what) {
            // Codes not listed here fall back to the generic message in else.
            210000 -> "推送初始化错误"
            210010 -> "推送播放错误"
            211000 -> "镜像初始化错误"
            211010 -> "镜像准备错误"
            211020 -> "镜像编码错误"
            else -> "播放错误"
        }
    }
}
