/*
 * Limits user dragging of a seek bar while forward seeking is off. A user move below limitMin, or
 * above the larger of limitMax and the furthest progress seen, snaps back to that upper bound.
 * Tracking the highest progress reached widens the allowed range as playback advances.
 */
package ucux.share.mediaplayer

import android.widget.SeekBar
import ucux.frame.app.printDebug

class MediaProgressInterceptListenerImpl
constructor(var mCurrentProcess: Int = 0, var mCanForword: Boolean = true, val limitMin :Int = 0,var limitMax:Int = 1000) : MediaProgressInterceptListener {

    var mMaxProgress : Int = mCurrentProcess

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Boolean {
        if (fromUser) {
            if (!mCanForword) {
                // With limitMin 0, limitMax 1000 and mMaxProgress 1200, a drag to 1500 resets the
                // bar to 1200 and returns true, while a drag to 800 is accepted.
                var rollBackMax = Math.max(limitMax,mMaxProgress);
                if(limitMin > progress || rollBackMax < progress){
                    printDebug("不在拖动范围中，重新设置："+"="+rollBackMax)
                    seekBar?.progress = rollBackMax;
                    return true;
                }
            }
        }
        // Playback updates and accepted drags both raise the furthest progress, which only ever
        // grows.
        mMaxProgress = Math.max(progress,mMaxProgress)
        mCurrentProcess = progress
        return false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?): Boolean {
        mCurrentProcess = seekBar?.progress ?: mCurrentProcess
        return false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar): Boolean {
        return false
    }

}
