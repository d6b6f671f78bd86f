/*
 * Plays one voice message at a time through a single MediaPlayer owned by a process-wide instance.
 * play() stops and releases any current player, then chooses a path, records the message id, and
 * prepares and starts the new player. When playback completes, the player is released before the
 * caller's listener runs. A failed start also releases the player.
 */
package ucux.mdl.uxchat.ui.presenter

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import java.io.File

/**
 * The one player of chat voice messages: playing a message stops the one before it.
 */
class EaseChatRowVoicePlayer private constructor(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var player: MediaPlayer? = null

    /** Id of the message playing or last played. */
    var currentPlayingId: String? = null
        private set

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    fun play(msg: EMMessage, listener: MediaPlayer.OnCompletionListener?) {
        val body = msg.body as? EMVoiceMessageBody ?: return
        stop()
        // A local path whose file is missing falls back to the remote URL. With neither, nothing
        // plays and currentPlayingId keeps its old value, but the earlier playback has already
        // been stopped.
        val path = body.localUrl?.takeIf { File(it).exists() } ?: body.remoteUrl ?: return
        currentPlayingId = msg.msgId
        audioManager.mode = AudioManager.MODE_NORMAL
        player = MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnCompletionListener {
                release()
                player = null
                listener?.onCompletion(it)
            }
            // prepare() is synchronous, so a remote URL blocks the calling thread until it is
            // ready. On failure, currentPlayingId still names this message.
            try {
                setDataSource(path)
                prepare()
                start()
            } catch (e: Exception) {
                e.printStackTrace()
                release()
                player = null
                return
            }
        }
    }

    fun stop() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }

    companion object {
        @Volatile
        private var instance: EaseChatRowVoicePlayer? = null

        @JvmStatic
        fun getInstance(context: Context): EaseChatRowVoicePlayer = instance ?: synchronized(this) {
            // Only the application context is kept, so the lifelong instance holds no activity.
            instance ?: EaseChatRowVoicePlayer(context.applicationContext).also { instance = it }
        }
    }
}
