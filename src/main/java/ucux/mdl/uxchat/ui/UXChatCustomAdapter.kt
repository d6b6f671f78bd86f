/*
 * Maps chat messages to list view-type ids and builds the row presenter for each id, for the
 * message kinds the shared chat list hands to this custom adapter. The instance methods only
 * forward to the companion functions, passing the host given at construction, so Java callers can
 * use the same mapping statically. getItemViewType turns a message's type and direction into an
 * id, and onCreateViewHolderPresenter turns that id back into a presenter. The two must stay in
 * step, since an id with no presenter branch yields a null presenter.
 */
package ucux.mdl.uxchat.ui

import android.view.ViewGroup
import ucux.entity.content.BaseContent
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.chat.ui.adapter.ChatMessageCustomAdapter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowCallVideoPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowCallVoicePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowCardContentPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowChartContentPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowFilePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowHtmlTextPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowImagePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowLocationPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowMultiWebPagePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowNotifyPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowSingleWebPagePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowSysMsgContentPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowVideoPresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowVoicePresenter
import ucux.mdl.uxchat.ui.rowpresenter.ChatRowWebPagePresenter

open class UXChatCustomAdapter(val host: ChatRow.Host) : ChatMessageCustomAdapter
{
    // Reports 23, the highest id, since the ids run from 1 with no gaps.
    override fun getCustomViewTypeCount(): Int
    {
        return ITEM_VIEW_TYPE_COUNT
    }

    override fun getCustomItemViewType(message: ChatMessage): Int
    {
        return getItemViewType(message)
    }

    // The parent view is passed along, but the companion's mapping ignores it: only viewType and
    // host decide the result.
    override fun onCreateCustomViewHolderPresenter(parent: ViewGroup?, viewType: Int): ChatRowPresenter<*>?
    {
        return onCreateViewHolderPresenter(parent, viewType, host)
    }

    companion object
    {
        // Media kinds use a send/receive pair of ids so sent and received rows can get separate
        // layouts in the list. Content kinds such as notify or card use one id for both
        // directions.
        const val ITEM_VIEW_TYPE_IMAGE_SEND = 1
        const val ITEM_VIEW_TYPE_IMAGE_RCV = 2
        const val ITEM_VIEW_TYPE_VOICE_SEND = 3
        const val ITEM_VIEW_TYPE_VOICE_RCV = 4
        const val ITEM_VIEW_TYPE_FILE_SEND = 5
        const val ITEM_VIEW_TYPE_FILE_RCV = 6
        const val ITEM_VIEW_TYPE_VIDEO_SEND = 7
        const val ITEM_VIEW_TYPE_VIDEO_RCV = 8
        const val ITEM_VIEW_TYPE_CALL_VIDEO_SEND = 9
        const val ITEM_VIEW_TYPE_CALL_VIDEO_RCV = 10
        const val ITEM_VIEW_TYPE_CALL_VOICE_SEND = 11
        const val ITEM_VIEW_TYPE_CALL_VOICE_RCV = 12
        const val ITEM_VIEW_TYPE_LOCATION_SEND = 13
        const val ITEM_VIEW_TYPE_LOCATION_RCV = 14
        const val ITEM_VIEW_TYPE_WEBPAGE_SEND = 15
        const val ITEM_VIEW_TYPE_WEBPAGE_RCV = 16
        const val ITEM_VIEW_TYPE_NOTIFY = 17
        const val ITEM_VIEW_TYPE_HTML_TEXT = 18
        const val ITEM_VIEW_TYPE_CARD_CONTENT = 19
        const val ITEM_VIEW_TYPE_CHART_CONTENT = 20
        const val ITEM_VIEW_TYPE_SYS_MSG_CONTENT = 21
        const val ITEM_VIEW_TYPE_SINGLE_WEBPAGE = 22
        const val ITEM_VIEW_TYPE_MULTI_WEBPAGE = 23
        // This is tied to the last id rather than counted. A new type appended after MULTI_WEBPAGE
        // must become the new count, or the reported count falls short of the largest id.
        const val ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_MULTI_WEBPAGE

        @JvmStatic
        fun getItemViewType(message: ChatMessage?): Int
        {
            if (message == null)
                return -1

            // Stays -1 for any type without a branch below, the same value returned for a null
            // message, so such messages get no custom view type.
            var type = -1
            // Read once and used only by the paired media branches; the single-id kinds ignore
            // direction.
            val isReceived = message.isReceiver

            when (message.type)
            {
                // For example, a received IMAGE message gives 2 and a sent one gives 1, and both
                // later build a ChatRowImagePresenter.
                ChatMessage.Type.IMAGE -> type = if (isReceived) ITEM_VIEW_TYPE_IMAGE_RCV else ITEM_VIEW_TYPE_IMAGE_SEND
                ChatMessage.Type.VOICE -> type = if (isReceived) ITEM_VIEW_TYPE_VOICE_RCV else ITEM_VIEW_TYPE_VOICE_SEND
                ChatMessage.Type.FILE -> type = if (isReceived) ITEM_VIEW_TYPE_FILE_RCV else ITEM_VIEW_TYPE_FILE_SEND
                ChatMessage.Type.LOCATION -> type = if (isReceived) ITEM_VIEW_TYPE_LOCATION_RCV else ITEM_VIEW_TYPE_LOCATION_SEND
                ChatMessage.Type.VIDEO -> type = if (isReceived) ITEM_VIEW_TYPE_VIDEO_RCV else ITEM_VIEW_TYPE_VIDEO_SEND
                ChatMessage.Type.VIDEO_CALL -> type = if (isReceived) ITEM_VIEW_TYPE_CALL_VIDEO_RCV else ITEM_VIEW_TYPE_CALL_VIDEO_SEND
                ChatMessage.Type.VOICE_CALL ->
                {
                    type = if (isReceived) ITEM_VIEW_TYPE_CALL_VOICE_RCV else ITEM_VIEW_TYPE_CALL_VOICE_SEND
                }
                ChatMessage.Type.WEBPAGE ->
                {
                    type = if (isReceived) ITEM_VIEW_TYPE_WEBPAGE_RCV else ITEM_VIEW_TYPE_WEBPAGE_SEND
                }
                // From here on each kind has one id whatever its direction.
                ChatMessage.Type.NOTIFY ->
                {
                    type = ITEM_VIEW_TYPE_NOTIFY
                }
                ChatMessage.Type.HTML_TEXT ->
                {
                    type = ITEM_VIEW_TYPE_HTML_TEXT
                }
                ChatMessage.Type.CARD_CONTENT ->
                {
                    type = ITEM_VIEW_TYPE_CARD_CONTENT
                }
                ChatMessage.Type.CHART_CONTENT ->
                {
                    type = ITEM_VIEW_TYPE_CHART_CONTENT
                }
                ChatMessage.Type.SYS_MSG_CONTENT ->
                {
                    type = ITEM_VIEW_TYPE_SYS_MSG_CONTENT
                }
                ChatMessage.Type.SINGLE_WEBPAGE_CONTENT ->
                {
                    type = ITEM_VIEW_TYPE_SINGLE_WEBPAGE
                }
                ChatMessage.Type.MULTI_WEBPAGE_CONTENT ->
                {
                    type = ITEM_VIEW_TYPE_MULTI_WEBPAGE
                }
                else ->
                {
                }
            }
            return type
        }

        @JvmStatic
        fun onCreateViewHolderPresenter(parent: ViewGroup?, viewType: Int, host: ChatRow.Host): ChatRowPresenter<*>?
        {
            // Each send/receive pair shares one presenter class, so direction affects only the
            // view type, not the presenter chosen. Every presenter gets the same host.
            val rowPresenter: ChatRowPresenter<*>? = when (viewType)
            {
                ITEM_VIEW_TYPE_IMAGE_SEND, ITEM_VIEW_TYPE_IMAGE_RCV -> ChatRowImagePresenter(host)
                ITEM_VIEW_TYPE_VOICE_SEND, ITEM_VIEW_TYPE_VOICE_RCV -> ChatRowVoicePresenter(host)
                ITEM_VIEW_TYPE_FILE_SEND, ITEM_VIEW_TYPE_FILE_RCV -> ChatRowFilePresenter(host)
                ITEM_VIEW_TYPE_VIDEO_SEND, ITEM_VIEW_TYPE_VIDEO_RCV -> ChatRowVideoPresenter(host)
                ITEM_VIEW_TYPE_CALL_VIDEO_SEND, ITEM_VIEW_TYPE_CALL_VIDEO_RCV -> ChatRowCallVideoPresenter(host)
                ITEM_VIEW_TYPE_CALL_VOICE_SEND, ITEM_VIEW_TYPE_CALL_VOICE_RCV -> ChatRowCallVoicePresenter(host)
                ITEM_VIEW_TYPE_LOCATION_SEND, ITEM_VIEW_TYPE_LOCATION_RCV -> ChatRowLocationPresenter(host)
                ITEM_VIEW_TYPE_WEBPAGE_SEND, ITEM_VIEW_TYPE_WEBPAGE_RCV -> ChatRowWebPagePresenter(host)
                ITEM_VIEW_TYPE_NOTIFY -> ChatRowNotifyPresenter(host)
                ITEM_VIEW_TYPE_HTML_TEXT -> ChatRowHtmlTextPresenter(host)
                ITEM_VIEW_TYPE_CARD_CONTENT -> ChatRowCardContentPresenter(host)
                ITEM_VIEW_TYPE_CHART_CONTENT -> ChatRowChartContentPresenter(host)
                ITEM_VIEW_TYPE_SYS_MSG_CONTENT -> ChatRowSysMsgContentPresenter(host)
                ITEM_VIEW_TYPE_SINGLE_WEBPAGE -> ChatRowSingleWebPagePresenter(host)
                ITEM_VIEW_TYPE_MULTI_WEBPAGE -> ChatRowMultiWebPagePresenter(host)
                else -> null
            }
            // Null for -1 or any id outside 1 to 23, which leaves the caller to handle a type with
            // no custom row.
            return rowPresenter
        }
    }
}
