package ucux.mdl.media.player

import android.net.Uri
import android.view.View

import ucux.mdl.media.MediaOptions

/**
 * Common playback contract. MediaPlayerViewImpl forwards each call to an inner view, and
 * QNMediaPlayerView implements it on the PLDroid player.
 */
interface MediaPlayer {
    /**
     * 加载控制器
     * @param mc 控制器视图
     */
    fun setMediaController(mc: MediaController?)

    /**
     * 设置缓冲进度指示器
     */
    fun setBufferingIndicator(view: View)

    /**
     * 设置封面
     */
    fun setCoverView(view: View)

    /**
     * 设置播放资源
     * @param path：本地视频地址 or http 网络视频地址
     */
    fun setVideoPath(path: String?)

    /**
     * 设置播放资源
     * @param path：本地视频地址 or http 网络视频地址
     * @param headers：网络请求头
     */
    fun setVideoPath(path: String?, headers: Map<String, String>?)

    /**
     * 设置播放资源
     */
    fun setVideoURI(uri: Uri)

    /**
     * 设置播放资源
     * @param headers http 网络请求头
     */
    fun setVideoURI(uri: Uri, headers: Map<String, String>?)

    /**
     * 设置显示模式
     */
    fun setDisplayMode(mode: Int)

    /**
     * 设置七牛云的参数
     */
    fun setMediaOptions(mediaOptions: MediaOptions)

    /**
     * 缓存监听器
     */
    fun setOnInfoListener(listener: OnInfoListener?)

    /**
     * 播放完成监听
     */
    fun setOnCompleteListener(listener: OnCompleteListener?)

    /**
     * 开始播放监听
     */
    fun setOnStartListener(listener: OnStartListener?)


    /**
     * 缓冲监听器
     */
    interface OnInfoListener {
        /**
         * 开始缓冲
         */
        fun onMediaPlayerBuffering()

        /**
         * 缓冲结束
         */
        fun onMediaPlayerBufferingEnd()
    }

    /**
     * 播放完成
     */
    interface OnCompleteListener {
        fun onMediaPlayerComplete()
    }

    /**
     * 开始播放
     */
    interface OnStartListener {
        /**
         * Fired by the QN delegate together with onMediaPlayerBufferingEnd.
         */
        fun onMediaPlayerStart()
    }
}
