/*
 * Translates the app's MediaOptions into the player library's AVOptions. Only the options whose
 * hasSet flag is true are written, so any other option keeps the library default. It also maps
 * display-mode integers onto aspect-ratio values.
 */
package ucux.mdl.media.player.internal

import com.pili.pldroid.player.AVOptions

import ucux.mdl.media.MediaOptions

object QNHelper{

    fun transformMediaOptions(mo: MediaOptions): AVOptions{
        val op = com.pili.pldroid.player.AVOptions()

        // mediaCodec 0 or 1 passes through unchanged, and any other value, such as 5 or -1,
        // becomes 2.
        if (mo.hasSetMediaCodec){
            op.setInteger("mediacodec", when(mo.mediaCodec){
                0 -> 0
                1 -> 1
                else -> 2 })
        }

        if (mo.hasSetLiveStreaming)
            if (mo.isLiveStreaming)
                op.setInteger("live-streaming", 1)
            else
                op.setInteger("live-streaming", 0)

        // A retryCount of 0 or below is skipped even when it was set.
        if (mo.hasSetRetryCount && mo.retryCount>0)
            op.setInteger("open-retry-times", mo.retryCount)

        //日志级别
        if (mo.hasSetLogLevel)
            op.setInteger("log-level", mo.logLevel)


        if (mo.hasSetPrepareTimeout)
            op.setInteger("timeout",mo.prepareTimeout)

        if (mo.hasSetStartPosition)
            op.setInteger("start-position",mo.startPosition)

        return op
    }

    // 将显示模式转换为播放器的画面比例值，未知模式返回 def
    fun transformDisplayMode(mode: Int, def: Int = 1): Int{
        return when(mode){
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> def
        }
    }
}
