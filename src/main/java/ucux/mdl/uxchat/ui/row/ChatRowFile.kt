/*
 * Chat row for a file message: either body kind is normalised into an EMNormalFileMessageBody
 * (FileContent via MessageFactory, Hyphenate file bodies as they are, anything else empty). Its
 * display name and formatted size are shown, plus a download state for received messages only,
 * using ChatFilePresenter's in-progress check.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.EMNormalFileMessageBody

import java.io.File

import pritaria.text.Formater

import ucux.entity.content.FileContent
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R
import ucux.mdl.uxchat.hxchat.message.MessageFactory
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter

class ChatRowFile<T : ChatRow.Host>(host: T, itemView: View) :
        ChatRow<T>(host, itemView) {

    /**
     * Each widget is cast nullably, so a layout that lacks one leaves it null and the matching ?.
     * update is skipped.
     */
    private val fileIconView = itemView.findViewById(R.id.chat_message_widget_id_file_icon) as ImageView?

    private val fileNameView = itemView.findViewById(R.id.chat_message_widget_id_file_name) as TextView?

    private val fileSizeView = itemView.findViewById(R.id.chat_message_widget_id_file_size) as TextView?

    private val fileDownloadStatusView = itemView.findViewById(R.id.chat_message_widget_id_file_download_state) as TextView?

    override fun onSetupContentView() {
        // A null message or body leaves every view untouched.
        message?.run {
            body?.run {
                val content: EMNormalFileMessageBody = when {
                    this is ChatBaseContentBody
                            && this.content is FileContent -> MessageFactory
                            .createHXNormalFileBody(this.content as FileContent)
                    this is ChatHXMessageBody
                            && this.content is EMNormalFileMessageBody -> this
                            .content as EMNormalFileMessageBody
                    else -> EMNormalFileMessageBody()
                }

                // set file name
                fileNameView?.text = content.displayName()

                // set file size
                fileSizeView?.text = Formater.Number.formatDataSize(content.fileSize)

                fileDownloadStatusView?.run {
                    // Qualified with this@ChatRowFile so it reads the row's message rather than a
                    // member of the nested run receivers.
                    if (this@ChatRowFile.message?.direct == ChatMessage.Direct.RECEIVE) {
                        visibility = View.VISIBLE
                        val localUrl = content.localUrl
                        // Checked in order: no path means not downloaded, an existing file wins
                        // over the in-progress map, and otherwise the map decides between
                        // downloading and not downloaded. For example, a path still in the map
                        // whose file already exists shows downloaded.
                        when {
                            localUrl.isNullOrEmpty() ->
                                setText(R.string.chat_message_file_not_download)
                            File(localUrl).exists() ->
                                setText(R.string.chat_message_file_downloaded)
                            ChatFilePresenter.isFileDownloading(localUrl) ->
                                setText(R.string.chat_message_file_downloading)
                            else ->
                                setText(R.string.chat_message_file_not_download)
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
