/*
 * Toggles a media controller when the user touches the parent view outside one child view. It
 * compares the touch's raw screen coordinates with the child's on-screen bounds and shows or hides
 * the controller. It never consumes the event.
 */
package ucux.live.share.base

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.pili.pldroid.player.IMediaController

internal class PlayViewGroupTouchListener(internal var mChildView: View, internal var mMediaCtr: IMediaController) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        val location = IntArray(2)
        mChildView.getLocationOnScreen(location)
        // Screen-space bounds of the child; for a child at (0,200) sized 1080x600, this is x
        // 0–1080 and y 200–800.
        val rectf = RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + mChildView.width).toFloat(), (location[1] + mChildView.height).toFloat())
        // rawX/rawY are screen coordinates, matching getLocationOnScreen, so a touch at y 900
        // falls outside and toggles.
        if (!rectf.contains(event.rawX, event.rawY)) {
            if (mMediaCtr.isShowing) {
                mMediaCtr.hide()
            } else {
                mMediaCtr.show()
            }
        }
        // Returning false leaves the event for other handlers.
        return false
    }
}
