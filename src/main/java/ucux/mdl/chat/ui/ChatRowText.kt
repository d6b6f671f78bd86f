/*
 * Fills a text chat row's content view from the message body and renders emoji through
 * applyEmojiText. A plain content body shows its desc, and an EMTextMessageBody shows its message.
 * Any other body shows a fixed notice, a newline, then the message type.
 */
package ucux.mdl.chat.ui

import android.view.View
import android.widget.TextView

import com.hyphenate.chat.EMTextMessageBody

import ucux.core.content.applyEmojiText
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.message.body.ChatMessageBody
import ucux.mdl.im.R

class ChatRowText<T : ChatRow.Host> (host : T , itemView : View) : ChatRow<T>(host,itemView) {


    /**
     * A non-null cast, so building this row throws if the layout lacks this view.
     */
    private val mContentText : TextView = itemView.findViewById(R.id.chat_message_widget_id_txt_content) as TextView

    override fun onSetupContentView() {

        // A null message has a null body, so it takes the else branch and the notice ends in
        // "null".
        when(message?.body){

            is ChatBaseContentBody -> mContentText.applyEmojiText((message!!.body as ChatBaseContentBody).content.desc)

            is ChatHXMessageBody -> (message!!.body as ChatHXMessageBody).apply {
                // Inside a wrapped body, only text bodies get rendered. Any other kind gets the
                // same notice as an unknown body.
                when(content){
                    is EMTextMessageBody -> {
                        mContentText.applyEmojiText((content as EMTextMessageBody).message)
                    }

                    else ->{

                        mContentText.text = "暂不支持此消息展示，请升级到最新版本查看。\n${message?.type}"
                    }
                }
            }

            else -> {
                mContentText.text = "暂不支持此消息展示，请升级到最新版本查看。\n${message?.type}"
            }
        }
    }

}
