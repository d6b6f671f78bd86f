/*
 * A voice-message widget that builds its own children in code (a voice icon, a duration caption
 * and a small spinner) and switches them to match the playback and download state reported by
 * AudioPlayerHelper. bindValue stores the content, shows or hides the whole view, and syncs the
 * spinner and icon with the helper's current state. A click passes the content's LocalPath and
 * DataUrl to AudioPlayerHelper.playOrStop, with this view given twice as the listener, since it
 * implements both callback interfaces. The callbacks then swap the icon between a static frame and
 * an animation, and they show or hide the spinner only when the reported URL matches the bound
 * DataUrl. Detaching the view from the window stops playback if this content is the one playing.
 */
package ucux.app.views.widgets

import andme.core.AMCore
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import halo.common.android.dip
import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.entity.content.VoiceContent
import ucux.mdl.common.downloader.DownloadListener
import android.content.Context

class VoiceContentView @JvmOverloads constructor(
        ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(ctx, attrs, defStyleAttr), AudioPlayer.AudioPlayerListener, DownloadListener {

    /**
     * Set only by bindValue. The click handler, the download callbacks and onDetachedFromWindow
     * read it to decide whether an event belongs to this view.
     */
    var mContent: VoiceContent? = null
        internal set

    /**
     * Fixed ids let the constraint params point at siblings: the caption is anchored to
     * ID_VOICE_IMAGE and the spinner to ID_DESC_TEXT.
     */
    private val ID_VOICE_IMAGE = 100
    private val ID_DESC_TEXT = 101

    private var voiceImage: ImageView
    private var descText: TextView
    private var progressView: ProgressBar

    init {
        val padding = dip(context, 8)
        setPadding(padding, padding, padding, padding)

        // The icon is pinned to the parent's left edge and centred vertically by tying it to both
        // the parent's top and bottom.
        var baseLp = LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        baseLp.leftToLeft =ConstraintLayout.LayoutParams.PARENT_ID
        baseLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        baseLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        voiceImage = ImageView(ctx)
        voiceImage.id = ID_VOICE_IMAGE


        voiceImage.setImageResource(R.drawable.chat_message_voice_img_rcv_3)
        voiceImage.layoutParams = baseLp
        addView(voiceImage)

        baseLp = LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The caption sits to the right of the icon, with its top aligned to the icon's top.
        baseLp.leftToRight = ID_VOICE_IMAGE
        baseLp.topToTop = ID_VOICE_IMAGE

        descText = TextView(ctx)
        descText.id = ID_DESC_TEXT
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_caption))
        descText.setTextColor(ctx.getResources().getColor(R.color.gray_text))
        descText.layoutParams = baseLp
        addView(descText)

        // The spinner is a 24dp square placed 8dp right of the caption and centred vertically in
        // the parent.
        baseLp = LayoutParams(dip(context, 24), dip(context, 24))
        baseLp.leftToRight = ID_DESC_TEXT
        baseLp.leftMargin = dip(context, 8)
        baseLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        baseLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        // The spinner starts visible, and only bindValue or a download callback changes that.
        progressView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
        progressView.layoutParams = baseLp
        addView(progressView)

        this.setOnClickListener({ this.defaultViewClick(it) })
    }

    private fun defaultViewClick(v: View) {
        val context = getContext()
        try {
            val content = mContent
            if (content != null) {
                // Taps are ignored while this URL is still downloading. A null DataUrl is checked
                // as an empty string.
                if (AudioPlayerHelper.isDownloading(content.DataUrl ?: "")) {
                    return
                }
                AudioPlayerHelper.playOrStop(getContext(), content.LocalPath, content.DataUrl,
                        this, this);
            }
        } catch (e: Throwable) {
            // Any throwable from the helper is routed to the UI exception handler instead of
            // escaping the click.
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }

    }

    /**
     * A null content hides the whole view. Otherwise the caption shows Length followed by two
     * apostrophes (Length 12 gives "12''"). The spinner and icon are then reset from the helper's
     * state, so a rebound view reflects the new content and not the old one.
     */
    fun bindValue(content: VoiceContent?) {
        mContent = content
        if (content == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            descText.text = "${content.Length}''"

            if (AudioPlayerHelper.isDownloading(content.DataUrl ?: "")) {
                progressView.visibility = VISIBLE
            } else {
                progressView.visibility = GONE
            }
            if (AudioPlayerHelper.isPlaying(content.LocalPath, content.DataUrl)) {
                onPlayStart()
            } else {
                onPlayStop()
            }
        }
    }

    fun onStop() {
        // Stops the helper unconditionally, whatever content it is playing.
        AudioPlayerHelper.stop()
    }

    //region AudioPlayerListener

    override fun onPlayStart() {
        try {
            // The cast in setPlayingImageState throws if the resource is not an AnimationDrawable.
            // That exception is caught here.
            setPlayingImageState()
        } catch (ignored: Exception) {
            //当加载不到序列帧时可能外方，使用默认的显示
            setNormalImageState()
        }

    }

    override fun onPlayStop() {
        setNormalImageState()
    }

    override fun onPlayError(message: String) {
        setNormalImageState()
    }

    /**
     * 语音播放中时的图像，使用动画进行显示
     *
     * @throws Exception [android.graphics.drawable.AnimationDrawable]
     */
    private fun setPlayingImageState() {
        voiceImage.setImageResource(R.drawable.chat_message_voice_img_rcv_anim)
        // The drawable must be read after setImageResource replaces it, and start is needed
        // because the animation does not run on its own.
        val anim = voiceImage.drawable as AnimationDrawable
        anim.start()
    }

    /**
     * 当语音暂停或停止时的图像，使用本地图像显示
     */
    private fun setNormalImageState() {
        val isDebuggable = AMCore.isDebuggable
        try {
            val currentDrawable = voiceImage.drawable
            if (currentDrawable is AnimationDrawable) {
                // Stops a running frame animation before the static frame replaces it.
                currentDrawable.stop()
            }
            this.voiceImage.setImageResource(R.drawable.chat_message_voice_img_rcv_3)
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    //endregion

    //region DownloadListener

    override fun onProgress(url: String, progress: Double) {
        val isDebuggable = AMCore.isDebuggable
        try {
            // Download events for other URLs are ignored. With no bound content, the null DataUrl
            // never equals the non-null url.
            if (mContent?.DataUrl == url) {
                // Any progress report shows the spinner, whatever the progress value.
                progressView.setVisibility(View.VISIBLE);
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onError(url: String, error: Throwable) {
        val isDebuggable = AMCore.isDebuggable
        try {
            if (mContent?.DataUrl == url) {
                // An error and a completion both hide the spinner.
                progressView.setVisibility(View.GONE);
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onComplete(url: String) {
        val isDebuggable = AMCore.isDebuggable
        try {
            if (mContent?.DataUrl == url) {
                progressView.setVisibility(View.GONE);
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    //endregion

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val isDebuggable = AMCore.isDebuggable
        try {
            val content = mContent
            // Stops only when this view's own content is playing, so detaching an unrelated view
            // leaves other audio alone.
            if (content != null && AudioPlayerHelper.isPlaying(content.LocalPath, content.DataUrl)) {
                AudioPlayerHelper.stop()
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }
}
