/*
 * Callbacks for showing a given view as a full-screen player and hiding it again.
 */
package ucux.mdl.media.player

import android.view.View

interface MediaPlayerClient {
    //显示全屏
    fun onShowFullScreenPlayerView(pv: View)

    //隐藏全屏
    fun onHideFullScreenPlayerView()
}
