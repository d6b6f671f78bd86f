/*
 * Wraps a single lazily created AudioPlayer behind static functions for Java callers. It remembers
 * the last URLs requested, so isPlaying can tell whether a given clip is the one playing, and
 * playOrStop uses that to toggle. Only the application context is passed down to the player.
 */
package ucux.app.media.audio

import android.content.Context

import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

object AudioPlayerHelper {
    private val _player: AudioPlayer by lazy { AudioPlayer() }

    @JvmStatic
    fun unregisterListener() {
        _player.unregisterListener()
    }

    @JvmStatic
    fun release() {
        _player.release()
    }

    @JvmStatic
    fun pause(){
        _player.pause()
    }

    @JvmStatic
    fun stop() {
        _player.stop()
    }

    private var remoteUrlCache: String? = null
    private var localUrlCache: String? = null

    @JvmStatic
    fun isPlaying(localUrl: String?, remoteUrl: String?): Boolean {
        // The remote URL decides identity when one is given, otherwise the local one. For example,
        // after play(l="a", r="x"), isPlaying("b", "x") is true while playing. It is false while
        // the clip is still downloading.
        return _player.isPlaying && if (!remoteUrl.isNullOrEmpty())
            remoteUrl == remoteUrlCache
        else
            localUrlCache == localUrl
    }

    @JvmStatic
    fun isDownloading(remoteUrl: String): Boolean {
        return CommonDownloadManager.getInstance().isDownloading(remoteUrl)
    }

    @JvmStatic
    @JvmOverloads
    fun play(ctx: Context,
             localUrl: String?,
             remoteUrl: String?,
             callback: AudioPlayer.AudioPlayerListener,
             downloadListener: DownloadListener? = null) {
        // Stored before play() runs, so the cache names the requested clip even when play() has to
        // download first or fails.
        localUrlCache = localUrl
        remoteUrlCache = remoteUrl
        _player.play(ctx.applicationContext, localUrl, remoteUrl, callback, downloadListener)
    }

    @JvmStatic
    @JvmOverloads
    fun playOrStop(ctx: Context,
                   localUrl: String?,
                   remoteUrl: String?,
                   callback: AudioPlayer.AudioPlayerListener,
                   downloadListener: DownloadListener? = null) {
        // During a download the player is not playing yet, so a second tap calls play() again
        // instead of stopping.
        if (isPlaying(localUrl, remoteUrl)) {
            stop()
        } else {
            play(ctx, localUrl, remoteUrl, callback, downloadListener)
        }
    }


}
