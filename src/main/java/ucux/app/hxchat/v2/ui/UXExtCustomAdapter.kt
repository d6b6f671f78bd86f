/*
 * Adds two custom view types for info-content messages to the chat adapter, numbered after the
 * base class's custom types. The base class is asked first for both view type and presenter, and
 * this class answers only when it gets a non-positive type or a null presenter.
 */
package ucux.app.hxchat.v2.ui

import android.view.ViewGroup
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.UXChatCustomAdapter

class UXExtCustomAdapter(host: ChatRow.Host) : UXChatCustomAdapter(host) {

    companion object {

        const val ITEM_VIEW_TYPE_INFO_CONTENT_SEND = 1
        const val ITEM_VIEW_TYPE_INFO_CONTENT_RCV = 2
    }

    /**
     * A positive type from the base class wins; otherwise the info-content check below runs.
     */
    override fun getCustomItemViewType(message: ChatMessage): Int =
            super.getCustomItemViewType(message).let {
                if (it > 0) it else getCustomItemViewTypeFocused(message)
            }

    private val superViewTypeCount: Int
        get() = super.getCustomViewTypeCount()

    override fun getCustomViewTypeCount(): Int {
        // For example, with 5 base custom types, sent is 6, received is 7, and the count is 7.
        return superViewTypeCount + 2
    }

    private fun getCustomItemViewTypeFocused(message: ChatMessage): Int {
        // Stays -1 for any message type other than INFO_CONTENT.
        var viewType = -1
        when (message.type) {
            ChatMessage.Type.INFO_CONTENT -> {
                if (message.isReceiver) {
                    viewType = superViewTypeCount + ITEM_VIEW_TYPE_INFO_CONTENT_RCV
                } else {
                    viewType = superViewTypeCount + ITEM_VIEW_TYPE_INFO_CONTENT_SEND
                }
            }
            else -> {}
        }
        return viewType
    }

    override fun onCreateCustomViewHolderPresenter(parent: ViewGroup?, viewType: Int): ChatRowPresenter<*>? =
            super.onCreateCustomViewHolderPresenter(parent, viewType).let {
                // Subtracting the base count recovers 1 or 2, so 6 or 7 in the example above both
                // get an info-content presenter.
                it ?: when (viewType - superViewTypeCount) {
                    ITEM_VIEW_TYPE_INFO_CONTENT_SEND,
                    ITEM_VIEW_TYPE_INFO_CONTENT_RCV -> ChatRowInfoContentPresenter(host)
                    else -> null
                }
            }
}
