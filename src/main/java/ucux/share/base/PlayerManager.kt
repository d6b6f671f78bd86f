/*
 * Holds the stream-type constants and builds the AVOptions used by the player views, and also maps
 * player error codes to user-facing messages.
 */
package ucux.share.base

import com.pili.pldroid.player.AVOptions
import ucux.core.app.CoreApp

const val STREAM_TYPE_MEDIA = 0

const val STREAM_TYPE_LIVE = 1

const val AV_PREPARE_TIMEOUT = 10000

object PlayerManager {
    @JvmOverloads
    fun buildOptions(streamType: Int, codeEc: Int = getDefaultCodeEc(), startPosition: Int = 0): AVOptions {
        val options = AVOptions();
        options.setInteger("timeout", AV_PREPARE_TIMEOUT);
        options.setInteger("live-streaming", streamType);
        options.setInteger("mediacodec", codeEc);
        options.setInteger("log-level", if (CoreApp.instance().isDebuggable()) 3 else 5);
        options.setInteger("max-cache-buffer-duration", 4000);
        if (streamType != STREAM_TYPE_LIVE && startPosition > 0)
            options.setInteger("start-position", startPosition);

        return options
    }

    fun getDefaultCodeEc() = 0

    fun getMediaPlayerErrorMessage(errorCode: Int): String {
        var msg: String
        // Codes not listed fall through to the generic else message, so a message string is always
        // returned.
        when (errorCode) {
            -3 -> {
                msg = "网络不稳定，正在重连..."
            }

            -2003 -> {
                msg = "编码失败"
            }

            -2 -> {
                msg = "播放失败（OpenFailed）."
            }

            -4 -> {
                msg = "拖动失败"
            }

            -9527 -> {
                msg = "播放失败(VERSION_NOT_MATCH)"
            }

            -2008 -> {
                msg = "播放失败（PlayerDestroyed）"
            }

            else -> msg = "未知错误."
        }

        return msg;
    }
}
