/*
 * Plays one audio clip at a time, either from a local file that already exists or by downloading
 * the remote URL into a cache file and then playing that file. play() calls stop(), stores the
 * URLs and listeners, then takes the local path or startDownload(). Both paths end in playImpl(),
 * which lazily creates one MediaPlayer, reuses it for later calls, picks speaker or headset
 * routing and starts playback. The _isPlaying/_isPause flags are shared by stop, pause, resume and
 * release, and each of these notifies the player listener. The context sits behind a
 * SoftReference, so work that needs it is skipped once it is cleared.
 */
package ucux.app.media.audio

import andme.core.AMCore

import quateria.core.util.AMDevice

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import halo.android.content.PigStorage

import java.io.File
import java.lang.ref.SoftReference

import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

class AudioPlayer {
    private var mediaPlayer: MediaPlayer? = null

    private var localUrl: String? = null
    private var remoteUrl: String? = null

    //download
    internal var _downloadListener: DownloadListener? = null

    /**
     * Null before the first play() or after the reference is cleared; playImpl then returns at
     * once, and startDownload skips its network check and cache-path choice.
     */
    private val ctx: Context? get() = ctxRef?.get()
    private var ctxRef: SoftReference<Context>? = null

    private var _isPlaying: Boolean = false
    private var _isPause:Boolean = false

    /**
     * Completion goes through stop(), so the player is reset for reuse and onPlayStop fires, but
     * the MediaPlayer itself is kept.
     */
    private val _completeListener = MediaPlayer.OnCompletionListener { stop() }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private val _errorListener = MediaPlayer.OnErrorListener { player, what, extra ->
        stop()
        _playerListener?.onPlayError("播放错误：what = $what,extra=$extra")
        true
    }

    internal var _playerListener: AudioPlayerListener? = null

    interface AudioPlayerListener {
        fun onPlayStart()

        fun onPlayStop()

        fun onPlayError(message: String)
    }

    interface AudioDownloadListener {
        fun onProgress(url: String, progress: Double)

        fun onError(url: String, error: Throwable)

        fun onComplete(url: String, filePath: String)
    }

    val isPlaying: Boolean get() = _isPlaying

    @JvmOverloads
    fun play(context: Context,
             localUrl: String?,
             remoteUrl: String?,
             listener: AudioPlayerListener? = null,
             downloadListener: DownloadListener? = null) {
        ctxRef = SoftReference(context)

        // Runs before the new listener is stored, so the previous caller receives onPlayStop for
        // the clip being replaced.
        stop()

        this.localUrl = localUrl
        this.remoteUrl = remoteUrl

        this._playerListener = listener

        this._downloadListener = downloadListener

        // A local path is used only when the file exists; otherwise localUrl becomes the download
        // target.
        if (!this.localUrl.isNullOrEmpty() && File(this.localUrl).exists()) {
            playImpl(this.localUrl!!)
        } else{
            if(!this.remoteUrl.isNullOrEmpty()){
                this.startDownload()
            }
        }
    }

    fun stop() {
        val player = mediaPlayer
        if (player != null) {
            if (player.isPlaying()) {
                player.stop()
            }
            // reset() returns the player to the idle state so that playImpl can call setDataSource
            // again.
            player.reset()
        }

        _isPlaying = false
        _isPause = false
        _playerListener?.onPlayStop()
    }

    /**
     * onPlayStop fires even when nothing was playing; _isPause is set only when a playing clip was
     * actually paused.
     */
    fun pause(){
        val player = mediaPlayer
        if (player != null && player.isPlaying()) {
            player.pause()
            _isPause = true
        }

        _isPlaying = false
        _playerListener?.onPlayStop()
    }

    fun resume(){
        val player = mediaPlayer
        if(player != null && !player.isPlaying() && _isPause){
            player.start()
            _isPlaying = true
            _playerListener?.onPlayStart()
        }
        // Cleared in every case, so a second resume() without a new pause() does nothing.
        _isPause = false
    }

    /**
     * After this, mediaPlayer is null and the next playImpl builds a fresh MediaPlayer; the
     * listener is told to stop and then dropped.
     */
    fun release(){
        val player = mediaPlayer
        if (player != null) {
            player.stop()
            player.release()
        }
        mediaPlayer = null
        _isPlaying = false
        _isPause = false
        _playerListener?.onPlayStop()
        _playerListener = null
    }

    private fun playImpl(dataSource: String) {
        try {
            val ctx = ctx ?: return
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setOnCompletionListener(_completeListener)
                mediaPlayer?.setOnErrorListener(_errorListener)
            }

            val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val isBlueOn = audioManager.isBluetoothA2dpOn()
            val isWiredOn = audioManager.isWiredHeadsetOn()

            // With neither Bluetooth A2DP nor a wired headset, output goes to the speaker on the
            // music stream; with either one, it uses in-call mode on the voice-call stream with
            // the speaker off.
            if (!isBlueOn && !isWiredOn) { // 扬声器播放
                audioManager.setMode(AudioManager.MODE_NORMAL)
                audioManager.setSpeakerphoneOn(true)
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            } else { // 听筒
                audioManager.setSpeakerphoneOn(false)
                audioManager.setMode(AudioManager.MODE_IN_CALL)
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            }

            mediaPlayer?.apply {
                setDataSource(dataSource)
                // prepare() blocks until the source is ready; a bad or truncated file throws and
                // is handled in the catch below.
                prepare()
                start()
                _isPlaying = true
                _playerListener?.onPlayStart()
            }

        } catch (e: Exception) {
            // Any failure, including a corrupt cached file, reports an error and deletes localUrl,
            // so the next play() finds no file and downloads again.
            e.printStackTrace();
            _playerListener?.onPlayError("语音播放出错")

            deleteFileAfterFailed()
        }
    }

    fun unregisterListener() {
        this._downloadListener = null
        this._playerListener = null
    }

    private fun startDownload() {
        if (this.remoteUrl.isNullOrEmpty()) return

        ctx?.apply {
            if (!AMDevice.isNetworkConnected(this)) {
                _playerListener?.onPlayError(this@AudioPlayer.getString(R.string.alert_no_network))
                return
            }

            if (this@AudioPlayer.localUrl.isNullOrEmpty()) {
                this@AudioPlayer.localUrl = PigStorage.getAudioCacheDirectory().absolutePath + File.separator +
                        this@AudioPlayer.remoteUrl?.substringAfterLast("/",
                                System.currentTimeMillis().toString() + ".amr")
            }
        }

        CommonDownloadManager.getInstance().start(this.remoteUrl, this.localUrl, object : DownloadListener {
            override fun onProgress(url: String?, progress: Double) {
                _downloadListener?.onProgress(url, progress)
            }

            override fun onError(url: String?, err: Throwable) {
                var debug = AMCore.isDebuggable()
                try {
                    // Errors for a URL other than the current remoteUrl reach only the download
                    // listener; the player listener and the local file are left alone.
                    if (url == this@AudioPlayer.remoteUrl) {
                        _playerListener?.onPlayError(err.getFriendlyMessage())
                    }
                } catch(ex: Throwable) {
                    if (debug)
                        ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }

                if (url == this@AudioPlayer.remoteUrl) {
                    deleteFileAfterFailed()
                }

                _downloadListener?.onError(url, err)
            }

            override fun onComplete(url: String?) {
                val debug = AMCore.isDebuggable()
                try {
                    if (url == this@AudioPlayer.remoteUrl && url != null) {
                        // Falls back to the URL itself when no local path was chosen, which
                        // happens when the context was gone at download start.
                        this@AudioPlayer.playImpl(this@AudioPlayer.localUrl ?: url)
                    }
                } catch(ex: Throwable) {
                    if (debug)
                        ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }

                _downloadListener?.onComplete(url)
            }
        })
    }

    private fun stopDownload() {
        CommonDownloadManager.getInstance().stop(this.remoteUrl)
    }

    private fun getString(resId: Int): String{
        // Yields an empty string once the context has been cleared.
        return (ctx?.getString(resId) ?: "")!!
    }

    private fun deleteFileAfterFailed(){
        // With no local path there is nothing to delete.
        if(localUrl.isNullOrEmpty()){
            return
        }

        var file = File(localUrl)
        if(file.exists()){
            file.delete()
        }
    }
}
