/*
 * Seek bar callbacks return true when the listener overrode the change, as the range check does.
 */
package ucux.share.mediaplayer

import android.widget.SeekBar

interface MediaProgressInterceptListener {
    fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean):Boolean

    fun onStartTrackingTouch(seekBar: SeekBar?):Boolean

    fun onStopTrackingTouch(seekBar: SeekBar):Boolean
}
