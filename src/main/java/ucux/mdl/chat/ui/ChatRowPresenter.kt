/*
 * Owns one ChatRow and adds message-state handling on top of its binding. createChatRow must run
 * before setup, since setup binds through the stored row and registers this presenter as the row's
 * bubble callback. After binding, sent messages refresh the row's status and report in-progress
 * sends to the host, while received one-to-one messages get a read ack.
 */
package ucux.mdl.chat.ui

import andme.core.AMCore

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import ucux.mdl.chat.message.ChatMessage

abstract class ChatRowPresenter<out T : ChatRow.Host> constructor(host: T)
    : ChatRow.PresenterCallback {

    val host: T

    var chatRow: ChatRow<@UnsafeVariance T>? = null
        private set

    var message: ChatMessage? = null
        private set

    init {
        this.host = host
    }

    protected abstract fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>?

    fun createChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        chatRow = onCreateChatRow(parent, viewType)
        // A null result from onCreateChatRow throws here, so subclasses must return a row.
        return chatRow!!
    }

    protected open fun handleSendMessage(message: ChatMessage) {
        // Refreshes the status views on the UI thread; only INPROGRESS is reported to the host,
        // and other statuses need nothing more.
        chatRow?.updateContentView(message)
        when (message.status) {
            ChatMessage.Status.INPROGRESS -> host.onMessageInProgress(message)
            else -> {}
        }
    }

    protected open fun handleReceivedMessage(message: ChatMessage) {
        // Only one-to-one chats that are not yet read-acked send an ack; a missing sender throws
        // inside the try and is handled like a failed send.
        if (!message.isReadAcked && message.chatType == ChatMessage.ChatType.Chat) {
            message.let {
                var isDevMode = AMCore.isDebuggable()
                try {
                    host.conversation.transmission.ackMessageRead(message.from!!, message.id)
                } catch (e: Throwable) {
                    if (isDevMode) e.printStackTrace()

                    // Failures are reported but never propagate, so binding continues when the ack
                    // cannot be sent.
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        }
    }

    private fun handleMessage() {
        message?.let {
            if (it.direct == ChatMessage.Direct.SEND) {
                handleSendMessage(it)
            } else if (it.direct == ChatMessage.Direct.RECEIVE) {
                handleReceivedMessage(it)
            }
        }
    }

    /**
     * 设置
     */
    fun setup(message: ChatMessage, position: Int, actionListener: ChatRow.ActionListener, style: ChatRow.Style) {
        this.message = message

        // When no row has been created this binding is skipped, but the message handling below
        // still runs.
        chatRow?.setupContentView(message, position, actionListener, style, this)

        handleMessage()
    }

    /**
     * By default, bubble clicks left unhandled by the ActionListener are ignored; subclasses may
     * override this.
     */
    override fun onBubbleClick(view: View, message: ChatMessage) = Unit

    fun toast(msg: String, duration: Int = Toast.LENGTH_SHORT) =
            Toast.makeText(host.ctx, msg, duration).show()

    fun log(msg: String) = Log.d("ChatRowPresenter", msg)
}
