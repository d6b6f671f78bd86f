/*
 * Thin static wrappers over the shared EaseChatRowVoicePlayer instance obtained from Core.ctx,
 * used to query, start and stop voice message playback.
 */
package ucux.mdl.uxchat.ui.presenter

import android.media.MediaPlayer

import com.hyphenate.chat.EMMessage

import ucux.core.v2.Core

object ChatVoicePresenter {

    @JvmStatic
    fun isPlaying(msgId: String): Boolean = EaseChatRowVoicePlayer.getInstance(Core.ctx)
            .run { isPlaying && currentPlayingId == msgId }

    @JvmStatic
    fun isPlaying(): Boolean = EaseChatRowVoicePlayer.getInstance(Core.ctx)
            .isPlaying

    @JvmStatic
    fun startPlay(msg: EMMessage, listener: MediaPlayer.OnCompletionListener){
        EaseChatRowVoicePlayer.getInstance(Core.ctx)
                .play(msg, MediaPlayer.OnCompletionListener {
                    listener.onCompletion(it)
                })
    }

    @JvmStatic
    fun stop(){
        EaseChatRowVoicePlayer.getInstance(Core.ctx).stop()
    }
}
