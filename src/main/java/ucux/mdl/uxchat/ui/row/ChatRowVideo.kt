/*
 * Binds a video chat message to a row: a thumbnail image plus optional duration, size and mask
 * views. onSetupContentView reads the video body, tags the image view with the local thumbnail
 * path and passes it to showVideoThumbView. showVideoThumbView uses the shared image cache or
 * decodes the file on a background task. It applies the bitmap only if the view's tag still
 * matches that path. The mask is decided last, from the visibility the labels were just given.
 */
package ucux.mdl.uxchat.ui.row

import android.graphics.Bitmap
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.EMMessage
import com.hyphenate.util.ImageUtils

import java.io.File

import pritaria.text.Formater

import quateria.core.util.AMDevice
import ucux.core.v2.Core
import ucux.mdl.im.R
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.uxchat.hxchat.EMManager
import ucux.mdl.uxchat.hxchat.message.HXMessage
import ucux.mdl.uxchat.hxchat.message.getAsVideoBody
import ucux.mdl.uxchat.ui.rowsupport.EaseImageCache

internal class ChatRowVideo<T> : ChatRow<T> where T : ChatRow.Host {
    private val mThumbImage: ImageView
    /**
     * Nullable because findViewById returns null when a layout lacks that id, so every use below
     * is guarded.
     */
    private val mSizeText: TextView?
    private val mDurationText: TextView?
    private val mMaskView: View?

    constructor(host: T, itemView: View) : super(host, itemView) {
        mThumbImage = itemView.findViewById(R.id.chat_message_widget_id_video_thumb)
        mSizeText = itemView.findViewById(R.id.chat_message_widget_id_video_size)
        mDurationText = itemView.findViewById(R.id.chat_message_widget_id_video_duration)
        mMaskView = itemView.findViewById(R.id.chat_message_widget_id_video_mask)
    }

    // view type 7 is the outgoing video row
    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(if (viewType != 7) R.layout.chat_message_item_view_video_rcv else R.layout.chat_message_item_view_video_send, parent, false)) {}

    private fun setupToInvalidate() {

    }

    override fun onSetupContentView() {
        val message = message
        val videoBody = message?.getAsVideoBody
        // Without a video body the method returns here, so none of the views below are updated for
        // this message.
        val thumb = if (videoBody == null) {
            setupToInvalidate()
            return
        } else videoBody.localThumb

        // The tag is set on every bind, even to null or empty, so a pending decode for an earlier
        // message in this recycled row fails the tag check in onPostExecute.
        mThumbImage.tag = thumb
        if (!thumb.isNullOrEmpty()) {
            val remoteUrl = videoBody.thumbnailUrl
            // Requires the message to be an HXMessage; any other ChatMessage type throws
            // ClassCastException here.
            val realMessage = (message as HXMessage).realMessage
            showVideoThumbView(thumb, mThumbImage, remoteUrl, realMessage)
        }

        if (mDurationText != null) {
            val duration = videoBody.duration
            // Only a positive duration is shown, formatted as hours, minutes and seconds; zero or
            // negative hides the label.
            if (duration > 0) {
                mDurationText.text = Formater.Number.formatTimeAsHMS(duration)
                mDurationText.visibility = View.VISIBLE
            } else {
                mDurationText.text = ""
                mDurationText.visibility = View.GONE
            }
        }

        if (mSizeText != null) {
            if (message.isReceiver) {
                // Received videos take the size from the body's reported length, with negative
                // values clamped to zero bytes.
                mSizeText.text = Formater.Number.formatDataSize(videoBody.videoFileLength.coerceAtLeast(0L))
            } else {
                // Sent videos measure the real local file instead; a missing path or missing file
                // hides the label.
                val local = videoBody.localUrl
                if (!local.isNullOrEmpty()) {
                    val videoFile = File(local)
                    if (videoFile.exists()) {
                        mSizeText.text = Formater.Number.formatDataSize(videoFile.length())
                        mSizeText.visibility = View.VISIBLE
                    } else {
                        mSizeText.text = ""
                        mSizeText.visibility = View.GONE
                    }
                } else {
                    mSizeText.text = ""
                    mSizeText.visibility = View.GONE
                }
            }
        }

        if (mMaskView != null) {
            // The mask appears when at least one label is visible, so it depends on the two blocks
            // above having run first.
            if (mSizeText?.visibility == View.VISIBLE || mDurationText?.visibility == View.VISIBLE) {
                mMaskView.visibility = View.VISIBLE
            } else {
                mMaskView.visibility = View.GONE
            }
        }
        log("video thumbnailStatus:${videoBody.thumbnailDownloadStatus()}")

    }

    private fun showVideoThumbView(thumb: String, iv: ImageView, remoteUrl: String, message: EMMessage) {
        // The cache is keyed by the local thumbnail path, so a hit skips disk decoding entirely.
        val thumbBitmap = EaseImageCache.getInstance().get(thumb)
        if (thumbBitmap != null) {
            iv.setImageBitmap(thumbBitmap)
        } else {
            // A placeholder is shown at once so the row never displays a stale bitmap while
            // decoding runs.
            iv.setImageResource(R.drawable.chat_default_image)
            object : AsyncTask<Void, Void, Bitmap?>() {
                override fun doInBackground(vararg args: Void?): Bitmap? {
                    if (File(thumb).exists()) {
                        // Decodes off the main thread, scaled to fit within 160 by 160 pixels.
                        return ImageUtils.decodeScaleImage(thumb, 160, 160)
                    }
                    return null
                }

                override fun onPostExecute(result: Bitmap?) {
                    super.onPostExecute(result)
                    if (result != null) {
                        // The bitmap is cached even when the row has moved on, so the next bind of
                        // this message hits the cache.
                        EaseImageCache.getInstance().put(thumb, result)
                        if (iv.tag == thumb) {
                            iv.setImageBitmap(result)
                        }
                    } else {
                        // With no bitmap, a thumbnail download is requested only for a failed
                        // message while the network is connected; otherwise the placeholder stays.
                        if (message.status() == EMMessage.Status.FAIL && AMDevice.isNetworkConnected(Core.ctx)) {
                            EMManager.chatManager.downloadThumbnail(message)
                        }
                    }
                }

            }.execute()
        }
    }
}
