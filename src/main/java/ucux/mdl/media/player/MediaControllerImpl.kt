/*
 * A FrameLayout control bar that drives whatever MediaPlayerControl setMediaPlayer hands it and
 * starts out GONE. show(delay) makes it visible, posts progressUpdater to refresh the seek bar and
 * time labels, and schedules hider to hide it after the delay. hide cancels both runnables. While
 * the user drags the seek bar, the dragging flag stops the refresh so it does not move the thumb,
 * and the bar stays shown until the drag ends.
 */
package ucux.mdl.media.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import ucux.app.R
import java.util.Locale

/**
 * The standard control bar: play/pause, elapsed time, seek bar and duration. It shows for
 * [DEFAULT_TIMEOUT] ms after each touch and refreshes the position while shown.
 */
open class MediaControllerImpl : FrameLayout, MediaController {

    private var player: MediaController.MediaPlayerControl? = null
    private var showing = false
    private var dragging = false
    /**
     * Set only by the constructors; true keeps the seek bar GONE, while the time labels still
     * update.
     */
    private val disableProgressBar: Boolean

    private var playBtn: ImageButton? = null
    private var seekBar: SeekBar? = null
    private var currentTimeView: TextView? = null
    private var endTimeView: TextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        disableProgressBar = false
        init()
    }

    constructor(context: Context) : this(context, false)

    constructor(context: Context, disableProgressBar: Boolean) : super(context) {
        this.disableProgressBar = disableProgressBar
        init()
    }

    private fun init() {
        val v = LayoutInflater.from(context).inflate(R.layout.media_controller_impl, this, false)
        addView(v)
        initControllerView(v)
        // Starts hidden, matching showing = false, so the first show() does the full setup.
        visibility = View.GONE
    }

    @DrawableRes
    open fun getIcMcPause(): Int = android.R.drawable.ic_media_pause

    @DrawableRes
    open fun getIcMcPlay(): Int = android.R.drawable.ic_media_play

    protected open fun initControllerView(v: View) {
        playBtn = v.findViewById(R.id.mc_id_play)
        playBtn?.setOnClickListener {
            doPauseResume()
            show()
        }
        seekBar = v.findViewById(R.id.mc_id_seekbar)
        // Progress is in thousandths of the duration, so the bar's scale does not depend on the
        // media length.
        seekBar?.max = 1000
        seekBar?.visibility = if (disableProgressBar) View.GONE else View.VISIBLE
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                val p = player ?: return
                // With a duration of 200000 ms and progress 250, this gives 200000 * 250 / 1000 =
                // 50000 ms.
                val newPosition = p.getDuration() * progress / 1000L
                p.seekTo(newPosition)
                currentTimeView?.text = formatTime(newPosition)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                dragging = true
                // An hour's timeout keeps the bar up for the whole drag. Removing the updater
                // stops it from redrawing the thumb under the finger.
                show(3600000)
                removeCallbacks(progressUpdater)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                // Redraws from the player's real position and restarts the normal timeout once the
                // drag ends.
                setProgress()
                updatePausePlay()
                show()
            }
        })
        currentTimeView = v.findViewById(R.id.mc_id_current_time)
        endTimeView = v.findViewById(R.id.mc_id_end_time)
    }

    private val progressUpdater = object : Runnable {
        override fun run() {
            val pos = setProgress()
            if (!dragging && showing && player?.isPlaying() == true) {
                // Aligns the next tick to the next whole second: at position 2300 ms it waits 700
                // ms. The chain stops when dragging, hidden or paused, and the next show() posts
                // it again.
                postDelayed(this, 1000 - pos % 1000)
            }
        }
    }

    private val hider = Runnable { hide() }

    private fun setProgress(): Long {
        val p = player ?: return 0
        // Returns 0 during a drag, so the thumb and labels keep what onProgressChanged set.
        if (dragging) return 0
        val position = p.getCurrentPosition()
        val duration = p.getDuration()
        seekBar?.let {
            // The positive-duration check avoids dividing by zero; position 30000 of 120000 gives
            // progress 250.
            if (duration > 0) it.progress = (1000L * position / duration).toInt()
            // Multiplying the buffer percentage by 10 maps it onto the 0 to 1000 scale (50 percent
            // gives 500).
            it.secondaryProgress = p.getBufferPercentage() * 10
        }
        endTimeView?.text = formatTime(duration)
        currentTimeView?.text = formatTime(position)
        return position
    }

    private fun doPauseResume() {
        val p = player ?: return
        if (p.isPlaying()) p.pause() else p.start()
        updatePausePlay()
    }

    private fun updatePausePlay() {
        val p = player ?: return
        playBtn?.setImageResource(if (p.isPlaying()) getIcMcPause() else getIcMcPlay())
    }

    override fun setMediaPlayer(ctrl: MediaController.MediaPlayerControl?) {
        player = ctrl
        updatePausePlay()
    }

    override fun setAnchorView(view: View?) {}

    override fun show() = show(DEFAULT_TIMEOUT)

    override fun show(delay: Int) {
        // The setup runs only on the first show; repeated calls just refresh the icon, restart the
        // updater and reset the timer.
        if (!showing) {
            setProgress()
            playBtn?.requestFocus()
            visibility = View.VISIBLE
            showing = true
        }
        updatePausePlay()
        post(progressUpdater)
        // Clearing the pending hider first makes each call restart the countdown; a delay of 0 or
        // less keeps the bar shown until hide().
        removeCallbacks(hider)
        if (delay > 0) postDelayed(hider, delay.toLong())
    }

    override fun hide() {
        if (!showing) return
        removeCallbacks(progressUpdater)
        removeCallbacks(hider)
        visibility = View.GONE
        showing = false
    }

    override fun isShowing(): Boolean = showing

    override fun setEnabled(isEnable: Boolean) {
        playBtn?.isEnabled = isEnable
        seekBar?.isEnabled = isEnable
        super.setEnabled(isEnable)
    }

    companion object {
        const val DEFAULT_TIMEOUT = 3000

        /** 65000 ms gives "01:05", 3725000 ms gives "1:02:05". */
        @JvmStatic
        fun formatTime(ms: Long): String {
            val totalSeconds = ms / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            else String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
