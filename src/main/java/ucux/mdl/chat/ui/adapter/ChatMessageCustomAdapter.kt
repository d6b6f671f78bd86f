/*
 * Allows a chat list to add its own view types and row presenters, which the message adapter
 * delegate uses before falling back to built-in rows.
 */
package ucux.mdl.chat.ui.adapter

import android.view.ViewGroup

import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.ui.ChatRowPresenter

/**
 * 聊天消息列表自定义
 */
interface ChatMessageCustomAdapter {

    fun getCustomViewTypeCount(): Int

    fun getCustomItemViewType(message: ChatMessage): Int

    fun onCreateCustomViewHolderPresenter(parent: ViewGroup?, viewType: Int): ChatRowPresenter<*>?
}
