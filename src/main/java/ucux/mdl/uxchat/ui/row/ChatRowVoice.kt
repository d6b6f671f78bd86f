/*
 * Binds a voice message row: a seconds label, a bubble width scaled by length, a
 * direction-specific icon, an unread indicator and a playback animation. Width units come from the
 * screen width, computed once in the constructor. startVoicePlayAnimation and
 * stopVoicePlayAnimation can be called from outside while playback runs. onSetupContentView
 * restarts the animation when ChatVoicePresenter reports this message id as playing. For received
 * messages, onUpdateContentView only toggles the progress view from the download status.
 */
package ucux.mdl.uxchat.ui.row

import andme.core.AMCore

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.EMFileMessageBody.EMDownloadStatus

import ucux.mdl.im.R
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.message.isSender
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.uxchat.hxchat.message.getAsVoiceBody
import ucux.mdl.uxchat.ui.presenter.ChatVoicePresenter

internal class ChatRowVoice<T : ChatRow.Host> : ChatRow<T> {
    private val lengthView: TextView
    private val voiceImage: ImageView
    private val readIndicator: View?
    private var voiceAnimation: AnimationDrawable? = null
    private val bubbleBaseWidth: Int
    private val bubbleIncrement: Int

    constructor(host: T, itemView: View) : super(host, itemView) {
        lengthView = itemView.findViewById(R.id.chat_message_widget_id_voice_length)
        voiceImage = itemView.findViewById(R.id.chat_message_widget_id_voice_image)
        readIndicator = itemView.findViewById(R.id.chat_message_voice_read_indicator)
        val resources = AMCore.mApp.resources
        // Base width is a fifth of the screen and the step a tenth of that; on a 1080-pixel screen
        // this gives 216 and 21.
        bubbleBaseWidth = resources.displayMetrics.widthPixels / 5
        bubbleIncrement = (bubbleBaseWidth * 1.0 / 10.0).toInt()
    }

    override fun onSetupContentView() {
        val voiceBody = message?.getAsVoiceBody
        val length = if (voiceBody == null) {
            setupToInvalidate()
            return
        } else voiceBody.length
        var lengthValue = length
        lengthValue = Math.max(lengthValue, 0)
        lengthView.text = "$lengthValue\""
        // With base 216 and step 21: length 5 gives 216 + 3 × 21 = 279. Length 25 gives 216 + 21 ×
        // (5 − 2 + 2) = 321. Length 1 gives 216 − 21 = 195. Anything above 60 gives 216.
        val newWidth: Int = if (3 <= lengthValue && lengthValue <= 9) bubbleBaseWidth + (lengthValue - 2) * bubbleIncrement else if (lengthValue <= 60) {
            bubbleBaseWidth + bubbleIncrement * (lengthValue % 10 - 2 + Math.floor(lengthValue * 1.0 / 10.0).toInt())
        } else {
            bubbleBaseWidth
        }

        val bubbleLayout = bubbleLayout
        // Layout params are rewritten only when the width changes; the height is pinned to the
        // bubble's current height.
        if (bubbleLayout == null || newWidth != bubbleLayout.width) {
            val parentView = bubbleLayout
            if (parentView != null) {
                val childWidth = newWidth
                val childHeight = parentView.height
                var layoutParams = parentView.layoutParams
                // A view without params gets wrap-content params, whose width and height are
                // overwritten just below.
                if (null == layoutParams) {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                layoutParams.width = childWidth
                layoutParams.height = childHeight
                parentView.layoutParams = layoutParams
            }
        }

        setVoiceImageResource()

        val message = message
        if (message != null && message.isReceiver) {
            // Only received messages use the indicator; INVISIBLE hides it but keeps its space in
            // the layout.
            if (message.isListened) {
                readIndicator?.visibility = View.INVISIBLE
            } else {
                readIndicator?.visibility = View.VISIBLE
            }
        }


        // A message without an id is looked up under an empty string.
        if (ChatVoicePresenter.isPlaying(message?.id ?: "")) {
            startVoicePlayAnimation()
        }
    }

    private fun setVoiceImageResource() {
        val message = message
        // Sets the idle icon for the message's direction; stopVoicePlayAnimation calls this to
        // restore it after playback.
        if (message != null && message.isSender) {
            voiceImage.setImageResource(R.drawable.chat_message_voice_img_send_3)
        } else {
            voiceImage.setImageResource(R.drawable.chat_message_voice_img_rcv_3)
        }
    }

    private fun setupRcvProgressVisibility(state: EMDownloadStatus) {
        // Progress shows only while the download is pending or in progress.
        statusDelegate.mStatusProgress?.visibility = if (state == EMDownloadStatus.DOWNLOADING || state == EMDownloadStatus.PENDING) View.VISIBLE else View.GONE
    }

    override fun onUpdateContentView(msg: ChatMessage) {
        // Sent messages fall back to the base class update.
        if (msg.isSender) {
            super.onUpdateContentView(msg)
            return
        }

        val voiceBody = message?.getAsVoiceBody
        val status = voiceBody?.downloadStatus()
        // A missing body is treated as FAILED, which hides the progress view.
        setupRcvProgressVisibility(status ?: EMDownloadStatus.FAILED)
    }

    private fun setupToInvalidate() {

    }

    fun startVoicePlayAnimation() {
        val message = message
        if (message != null) {
            if (message.isSender) {
                voiceImage.setImageResource(R.drawable.chat_message_voice_img_send_anim)
            } else {
                voiceImage.setImageResource(R.drawable.chat_message_voice_img_rcv_anim)
                // Starting playback of a received message hides the unread indicator.
                readIndicator?.visibility = View.INVISIBLE
            }
            // Requires both animation resources to inflate as AnimationDrawable; otherwise this
            // cast throws.
            voiceAnimation = voiceImage.drawable as AnimationDrawable
            voiceAnimation!!.start()
        }
    }

    fun stopVoicePlayAnimation() {
        // Does nothing to the animation if none was started, but the idle icon is still reset.
        voiceAnimation?.stop()
        setVoiceImageResource()
    }
}
