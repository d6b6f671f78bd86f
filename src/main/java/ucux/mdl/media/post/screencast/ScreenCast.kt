/*
 * Contract for casting video: discover receivers, connect to one, play a URL, then stop and
 * release.
 */
package ucux.mdl.media.post.screencast

interface ScreenCast {

    fun startBrowse(listener: OnScreenCastBrowseListener)
    fun stopBrowse()

    fun startConnect(device: ScreenCastServiceInfo, listener: ScreenCastConnectListener)
    fun disConnect(device: ScreenCastServiceInfo)

    fun setPlayerListener(listener: ScreenCastPlayerListener?)
    fun startPlayVideo(videoUrl: String?)

    fun stop()
    fun release()
}
