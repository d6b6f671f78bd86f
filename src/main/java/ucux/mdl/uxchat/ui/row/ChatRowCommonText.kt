/*
 * Base for rows whose bubble is plain text: subclasses supply the TextView, and setup hides the
 * row when there is no body, otherwise shows it and writes text from whichever body kind is
 * present.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.widget.TextView

import com.hyphenate.chat.EMTextMessageBody

import ucux.lib.convert.toJson
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.ui.ChatRow

abstract class ChatRowCommonText<T : ChatRow.Host>(host: T, itemView: View) :
        ChatRow<T>(host, itemView) {

    protected abstract fun getMContentText(): TextView

    override fun onSetupContentView() {
        val body = message?.body
        if (null == body) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            // Custom bodies show content.desc and Hyphenate text bodies their message; any other
            // body gets a placeholder and a JSON log.
            if (body is ChatBaseContentBody) {
                getMContentText().text = body.content.desc
            } else if (body is ChatHXMessageBody && body.content is EMTextMessageBody) {
                val content = body.content as EMTextMessageBody
                getMContentText().text = content.message
            } else {
                getMContentText().text = "unknown message."
                log(message.toJson())
            }
        }
    }

}
