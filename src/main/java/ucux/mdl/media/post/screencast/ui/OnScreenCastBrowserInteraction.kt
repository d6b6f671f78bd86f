/*
 * Declares the calls a screen-cast UI uses to start and stop receiver discovery and to report
 * which discovered receiver the user picked.
 */
package ucux.mdl.media.post.screencast.ui

import ucux.mdl.media.post.screencast.OnScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

/**
 *
 * 类名称：OnScreenCastBrowserInteraction
 */
interface OnScreenCastBrowserInteraction {

    fun startBrowse(listener: OnScreenCastBrowseListener)

    fun stopBrowse()

    fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo)
}
