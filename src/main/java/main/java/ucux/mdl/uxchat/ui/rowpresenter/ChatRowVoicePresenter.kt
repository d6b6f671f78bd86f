package ucux.mdl.uxchat.ui.rowpresenter

import android.view.View
import android.view.ViewGroup

import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.im.R
import ucux.mdl.uxchat.hxchat.message.HXMessage
import ucux.mdl.uxchat.ui.presenter.ChatVoicePresenter
import ucux.mdl.uxchat.ui.row.ChatRowVoice

/**
 * Presenter that binds [ChatRowVoice]. viewType 3 selects the sent layout, every other value the
 * received one. A click on the bubble plays the voice, or stops it when it is the one playing.
 */
class ChatRowVoicePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        val layoutId = if (viewType == 3)
            R.layout.chat_message_item_view_voice_send
        else
            R.layout.chat_message_item_view_voice_rcv
        return ChatRowVoice<T>(host, host.inflater.inflate(layoutId, parent, false))
    }

    override fun onBubbleClick(view: View, message: ChatMessage) {
        super.onBubbleClick(view, message)
        val row = chatRow as? ChatRowVoice<T> ?: return
        if (ChatVoicePresenter.isPlaying(message.id)) {
            ChatVoicePresenter.stop()
            row.stopVoicePlayAnimation()
            return
        }
        val hxMessage = message as? HXMessage ?: return
        ChatVoicePresenter.startPlay(hxMessage.realMessage) {
            row.stopVoicePlayAnimation()
        }
        row.startVoicePlayAnimation()
    }
}
