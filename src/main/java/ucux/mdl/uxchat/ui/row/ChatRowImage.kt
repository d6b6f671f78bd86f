/*
 * Binds an image message into its row, from either a wrapped content body or a native Hyphenate
 * image body. onSetupContentView resets the view. It then hands content that has a thumbnail URL
 * to the shared image loader, or sends local paths through showImageView. onUpdateContentView
 * re-reads the thumbnail download status of received native bodies and shows or hides the status
 * progress views. showImageView checks EaseImageCache by thumbnail path and, on a miss, decodes on
 * a background AsyncTask and caches the result, with mBoundThumbPath keeping a late decode from
 * drawing into a row since rebound to another message.
 */
package ucux.mdl.uxchat.ui.row

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.util.ImageUtils
import java.io.File
import ucux.core.v2.options.thumbUrlDefault
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.mdl.chat.ChatManager
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isSender
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.utils.ChatUtils
import ucux.mdl.im.R
import ucux.mdl.uxchat.hxchat.message.getAsImageBody
import ucux.mdl.uxchat.ui.rowsupport.EaseImageCache

/**
 * 图像消息
 */
class ChatRowImage<T : ChatRow.Host>(host: T, itemView: View) : ChatRow<T>(host, itemView) {

    /**
     * The one image view that every path writes to, for both placeholders and decoded bitmaps.
     */
    private val mImage: ImageView = itemView.findViewById(R.id.chat_message_widget_id_image)

    /**
     * Thumbnail path of the latest showImageView call, or null after a reset; onPostExecute
     * compares against it to drop results for an earlier binding.
     */
    private var mBoundThumbPath: String? = null

    private fun getPlaceHolder(): Int = ChatManager.resOptions.defaultImagePlaceholder

    /**
     * Cancelling the loader and clearing the bound path first means neither an earlier loader
     * request nor an earlier AsyncTask can overwrite this binding.
     */
    override fun onSetupContentView() {
        ChatManager.imageLoader.cancel(mImage)
        mBoundThumbPath = null
        mImage.setImageResource(getPlaceHolder())
        // With no body the placeholder stays and nothing else is drawn; content bodies go to the
        // delegate, other body types fall through.
        when (val body = message?.body) {
            null -> return
            is ChatBaseContentBody -> {
                onSetupContentByDelegateContent(body.content)
            }
        }
        // Received messages go no further here; onUpdateContentView handles their download state.
        if (message?.direct == ChatMessage.Direct.RECEIVE) return
        // For sent native image bodies the thumbnail path is derived from localUrl through
        // ChatUtils, and localUrl itself is passed on as the full-size fallback.
        if (message!!.body is ChatHXMessageBody) {
            when ((message!!.body as ChatHXMessageBody).content) {
                is EMImageMessageBody -> {
                    val localUrl = ((message!!.body as ChatHXMessageBody).content as EMImageMessageBody).localUrl
                    showImageView(ChatUtils.transformThumbnailUrlAsLocalPath(localUrl), localUrl, message!!)
                }
            }
        }
    }

    /**
     * Only ImageContent is drawn; any other content type leaves the placeholder.
     */
    private fun onSetupContentByDelegateContent(content: BaseContent?) {
        when (content) {
            is ImageContent -> {
                var thumbUrl = content.thumbUrlDefault
                // A null or empty thumbnail URL sends the content's localPath and lUrl to
                // showImageView; any other value lets the image loader fetch that thumbnail.
                when (thumbUrl) {
                    null, "" -> {
                        val localPath = content.localPath
                        val lUrl = content.lUrl
                        showImageView(localPath, lUrl, message!!)
                    }
                    else -> ChatManager.imageLoader.loadSingleImageInList(mImage, content, ChatManager.imageOptions)
                }
            }
        }
    }

    /**
     * Senders get only the base update, and received messages without an image body get nothing.
     */
    override fun onUpdateContentView(msg: ChatMessage) {
        if (msg.isSender) {
            super.onUpdateContentView(msg)
            return
        }
        val imageMessageBody = msg.getAsImageBody ?: return
        // The base update runs only for FAIL and SUCCESS, but every status still falls through to
        // the thumbnail checks below.
        when (msg.status) {
            ChatMessage.Status.FAIL, ChatMessage.Status.SUCCESS -> super.onUpdateContentView(msg)
            else -> {}
        }
        // While the thumbnail is pending or downloading, the placeholder is shown with the
        // progress and percent indicators visible.
        if (imageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || imageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
            mImage.setImageResource(getPlaceHolder())
            statusDelegate.mStatusProgress?.visibility = View.VISIBLE
            statusDelegate.mStatusPercent?.visibility = View.VISIBLE
            return
        }
        // A failed thumbnail download shows the same placeholder and indicators as one still in
        // progress.
        if (imageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
            mImage.setImageResource(getPlaceHolder())
            statusDelegate.mStatusProgress?.visibility = View.VISIBLE
            statusDelegate.mStatusPercent?.visibility = View.VISIBLE
            return
        }
        // Download finished, so the indicators are hidden before the thumbnail is resolved.
        statusDelegate.mStatusProgress?.visibility = View.GONE
        statusDelegate.mStatusPercent?.visibility = View.GONE
        mImage.setImageResource(getPlaceHolder())
        // The SDK's thumbnailLocalPath is preferred; if no file exists there, the path derived
        // from localUrl by ChatUtils is used instead.
        var stringBuffer = imageMessageBody.thumbnailLocalPath()
        if (!(File(stringBuffer).exists())) {
            stringBuffer = ChatUtils.transformThumbnailUrlAsLocalPath(imageMessageBody.localUrl)
        }
        showImageView(stringBuffer, imageMessageBody.localUrl, msg)
    }

    /**
     * A cache hit draws at once, while a miss shows the placeholder and decodes off the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private fun showImageView(thumbPath: String, fullSizePath: String?, message: ChatMessage) {
        // Set before any async work so that onPostExecute can tell whether the row was rebound in
        // the meantime.
        mBoundThumbPath = thumbPath
        val bitmap: Bitmap? = EaseImageCache.getInstance().get(thumbPath)
        if (bitmap != null) {
            loadBitmap(bitmap)
        } else {
            mImage.setImageResource(getPlaceHolder())
            // 考虑下是否能够移除内联 AsyncTask。

            object : AsyncTask<Any, Void, Bitmap?>() {
                // Tries in order the given thumbPath, then the image body's thumbnailLocalPath,
                // then for sent messages only the full-size file, and returns null if none of
                // those files exists.
                override fun doInBackground(vararg args: Any?): Bitmap? {
                    var image: Bitmap? = null
                    val thumbPathFile = File(thumbPath)
                    if (thumbPathFile.exists()) {
                        image = ImageUtils.decodeScaleImage(thumbPath, 160, 160)
                    } else if (File(message.getAsImageBody?.thumbnailLocalPath()
                            ?: "").exists()) {
                        image = ImageUtils.decodeScaleImage(message.getAsImageBody?.thumbnailLocalPath()
                                ?: "", 160, 160)
                    } else if (message.isSender) {
                        if (fullSizePath != null && File(fullSizePath).exists()) {
                            image = ImageUtils.decodeScaleImage(fullSizePath, 160, 160)
                        }
                    }
                    return image
                }

                // The bitmap is cached under thumbPath even when the row has moved on, but drawn
                // only if mBoundThumbPath still equals thumbPath; a null result leaves the
                // placeholder and caches nothing.
                override fun onPostExecute(image: Bitmap?) {
                    if (image != null) {
                        if (mBoundThumbPath == thumbPath) loadBitmap(image)
                        EaseImageCache.getInstance().put(thumbPath, image)
                    }
                }

            }.execute()
        }
    }

    /**
     * The view's layout params are sized from the bitmap's width and height under
     * singleImageOption before the bitmap is set.
     */
    private fun loadBitmap(bmp: Bitmap) {
        ChatManager.imageLoader.updateImageViewLayoutParams(mImage, bmp.getWidth(), bmp.getHeight(), ChatManager.imageOptions.singleImageOption)
        mImage.setImageBitmap(bmp)
    }
}
