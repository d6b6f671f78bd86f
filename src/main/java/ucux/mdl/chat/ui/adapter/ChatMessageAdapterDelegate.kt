/*
 * Supplies the rows, view types and refresh logic for a chat message list, and hands list changes
 * and scroll positions to ChatMessageAdapterCallback. Refreshes and scroll requests are posted to
 * a Handler rather than run at once, so a burst of send or status events leads to one reload. Each
 * reload replaces messages with the conversation's current messages. Row presenters come from the
 * optional ChatMessageCustomAdapter, or from the built-in text presenter when it has none. Row
 * clicks pass through an inner listener before reaching the listener that was set from outside.
 */
package ucux.mdl.chat.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.max

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.content.AlertBuilder
import ucux.core.getFriendlyMessage
import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.conversation.ChatConversationBase
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.chat.ui.ChatRowTextPresenter
import ucux.mdl.im.R

class ChatMessageAdapterDelegate(override val ctx: Context,
                                 val callback: ChatMessageAdapterCallback,
                                 override val conversation:ChatConversationBase) :ChatRow.Host{

    companion object{
        private const val TAG= "ChatMessageAdapterDelegate"

        /**
         * Built-in types are 0 to 4, and custom types are shifted up by this count so the two
         * ranges never overlap.
         */
        const val ITEM_VIEW_TYPE_COUNT = 5

        const val ITEM_VIEW_TYPE_UNKNOWN   = 0
        const val ITEM_VIEW_TYPE_UNKNOWN_SEND = 1
        const val ITEM_VIEW_TYPE_UNKNOWN_RCV  = 2
        const val ITEM_VIEW_TYPE_TXT_SEND  = 3
        const val ITEM_VIEW_TYPE_TXT_RCV   = 4

        private const val WHAT_REFRESH=1
        private const val WHAT_SELECTION_TO=2
        private const val WHAT_SELECTION_TO_LAST = 3
    }

    private var mCustomAdapter: ChatMessageCustomAdapter? = null
    private var mCustomActionListener: ChatRow.ActionListener? = null
    /**
     * This is the list the rows read from; refreshDataList rebuilds it, and loadMore adds older
     * messages at its front.
     */
    val messages: MutableList<ChatMessage> = mutableListOf()

    override val inflater:LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * One style is built here and shared by every row bound in setup.
     */
    private val style= ChatRow.Style.Builder().build()


    fun setChatRowActionListener(listener: ChatRow.ActionListener?) {
        mCustomActionListener = listener
    }

    fun setCustomAdapter(customAdapter: ChatMessageCustomAdapter?) {
        this.mCustomAdapter = customAdapter
    }

    override fun onMessageInProgress(message: ChatMessage) {
        // Every later status event from this message goes through messageStatusCallback and queues
        // a refresh, so progress shows up in its row.
        message?.apply { setMessageStatusCallback(messageStatusCallback) }
    }

    override fun getMessage(position: Int): ChatMessage {
        return getItem(position)
    }

    /**
     * All three events only queue a refresh, and refresh merges repeated calls into one pending
     * reload.
     */
    internal val messageStatusCallback=object:ChatCallBack{
        override fun onSuccess() {
            refresh()
        }

        override fun onError(code: Int, error: String?) {
            refresh()
        }

        override fun onProgress(progress: Int, status: String?) {
            refresh()
        }
    }

    internal val messageSendCallBack=object: ChatTransmission.OnMessageSendCallBack{
        override fun onMessageSendSuccess(message: ChatMessage) {
            refresh()
        }

        // The list is refreshed first so the failed state appears, and the toast is launched on
        // the main scope; errors from either step go to the shared exception handler instead of
        // being thrown.
        override fun onMessageSendFailed(message: ChatMessage, throwable: Throwable) {
            val debuggable = AMCore.isDebuggable
            try {
                refresh()
                MainScope().launch {
                    val toastDebuggable = AMCore.isDebuggable
                    try {
                        ToastAM.toast(ctx,"发送失败："+throwable.getFriendlyMessage())
                    } catch (e: Throwable) {
                        if (toastDebuggable) {
                            e.printStackTrace()
                        }
                        AMCore.exceptionHandlerAM.handleCatchException(e)
                    }
                }
            } catch (e: Throwable) {
                if (debuggable) {
                    e.printStackTrace()
                }
                AMCore.exceptionHandlerAM.handleCatchException(e)
            }
        }

        override fun onMessageSendLoading(message: ChatMessage, progress: Int, status: String?) {
            refresh()
        }
    }

    private val actionListener = object : ChatRow.ActionListener {

        override fun onResendClick(view:View,message: ChatMessage) {
            // Resending needs the outside listener; without one, the click does nothing and shows
            // no dialog.
            if (mCustomActionListener == null) return

            AlertBuilder.buildAlert(ctx,
                    content = "确认重发该消息？",
                    positive = Pair("确认") {dialog: SweetAlertDialog ->
                        dialog.dismiss()
                        mCustomActionListener?.onResendClick(view, message)
                    },
                    autoShow = true
            )

            log("点击消息重发")
        }

        override fun onBubbleClick(view:View,message: ChatMessage):Boolean {
            log("点击气泡")
            // When no outside listener is set, this returns false.
            return mCustomActionListener?.onBubbleClick(view, message)?:false
        }

        override fun onBubbleLongClick(view:View,message: ChatMessage) {
            log("长按气泡")
            mCustomActionListener?.onBubbleLongClick(view, message)
        }

        override fun onAvatarClick(view:View,message: ChatMessage) {
            log("点击头像")
            mCustomActionListener?.onAvatarClick(view, message)
        }

        override fun onAvatarLongClick(view:View,message: ChatMessage) {
            log("长按头像")
            mCustomActionListener?.onAvatarLongClick(view, message)
        }
    }

    /**
     * Built with the no-argument constructor, the Handler runs on the Looper of the thread that
     * creates this delegate, so list changes happen on that thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.apply { handleHandlerMessage(this)}
        }
    }

    fun refresh() {
        // If a refresh is already queued, it will load the latest messages when it runs, so a
        // second one would only repeat the work.
        if (mHandler.hasMessages(WHAT_REFRESH)) {
            return
        }

        val message = mHandler.obtainMessage(WHAT_REFRESH)
        mHandler.sendMessage(message)
    }

    fun refreshAndSelectToLast() {
        refresh()
        // The refresh is queued before the selection, and the queue runs in order, so lastIndex is
        // read after the list has been reloaded.
        mHandler.removeMessages(WHAT_SELECTION_TO_LAST)
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SELECTION_TO_LAST))
    }

    fun refreshAndSelectTo(position: Int) {
        refresh()
        selectTo(position)
    }

    fun selectTo(position: Int) {
        // Only the latest requested position is kept; any earlier selection that has not run yet
        // is dropped.
        mHandler.removeMessages(WHAT_SELECTION_TO)
        val message = mHandler.obtainMessage(WHAT_SELECTION_TO)
        message.arg1 = position
        mHandler.sendMessage(message)
    }

    fun loadMore():Boolean {
        // Older messages are loaded by the id of the first message shown, so an empty list has
        // nothing to page from.
        val firstMsg = messages.firstOrNull() ?: return false

        val loadMsgs=conversation.loadMoreMsgFromDB(firstMsg.id, conversation.pageSize)
        if(loadMsgs.isNullOrEmpty()){
            return false
        }

        messages.addAll(0, loadMsgs!!)
        callback.notifyDataSetChanged()
        // Selecting the last of the prepended messages keeps the previous top row in view; for
        // example, 20 loaded messages select index 19.
        selectTo(max(loadMsgs.size-1,0))

        // A full page means more older messages may exist. With pageSize 20, loading 20 returns
        // true and loading 7 returns false.
        return  loadMsgs.size >= conversation.pageSize
    }

    private fun handleHandlerMessage(msg: Message) {
        when (msg.what) {
            WHAT_REFRESH -> refreshDataList()
            WHAT_SELECTION_TO->notifySelectionTo(msg.arg1)
            WHAT_SELECTION_TO_LAST->notifySelectionTo(messages.lastIndex)
        }
    }


    private fun notifySelectionTo(position:Int){
        callback.setSelection(position)
    }

    private fun refreshDataList(){
        val pageMessages= conversation.getCurrentAllMessage()
        messages.clear()
        if (!pageMessages.isNullOrEmpty()) {
            messages.addAll(pageMessages)
        }
        callback.notifyDataSetChanged()
    }

    fun getItemCount() =messages.size

    fun getItem(position: Int)=messages[position]

    /**
     * Adds room for the custom types plus one spare slot; with 3 custom types the count is 5 + 3 +
     * 1 = 9.
     */
    fun getViewTypeCount() =ITEM_VIEW_TYPE_COUNT + (mCustomAdapter?.getCustomViewTypeCount()?.plus(1) ?: 0)

    fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        var itemViewType: Int = mCustomAdapter?.getCustomItemViewType(item) ?: -1
        // Only positive custom values count as custom. A value of 2 becomes 7 here, and 0 or any
        // negative value falls back to the built-in types.
        if (itemViewType > 0) {
            itemViewType += ITEM_VIEW_TYPE_COUNT
        } else {
            itemViewType = getItemViewTypeInternal(item)
        }

        return itemViewType
    }

    private fun getItemViewTypeInternal(message: ChatMessage?): Int {
        if (message == null) return ITEM_VIEW_TYPE_UNKNOWN

        val isReceiver:Boolean=message.isReceiver

        return when(message.type){
            // Text messages get a send or receive type. Every other message type uses the UNKNOWN
            // send or receive type, split by isReceiver.
            ChatMessage.Type.TEXT -> if (isReceiver) ITEM_VIEW_TYPE_TXT_RCV else ITEM_VIEW_TYPE_TXT_SEND
            else -> if (isReceiver) ITEM_VIEW_TYPE_UNKNOWN_RCV else ITEM_VIEW_TYPE_UNKNOWN_SEND
        }
    }

    fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)

        val presenter:ChatRowPresenter<*>
        // A new row stores its presenter in a view tag, so a recycled convertView gives the same
        // presenter back for binding again.
        if (convertView == null) {
            presenter=onCreateViewHolderPresenter(parent, viewType)

            // The parent must not be null when a new row is created.
            val holder= presenter.createChatRow(parent!!, getFixedViewType(viewType))
            holder.itemView.setTag(R.id.chat_row_presenter, presenter)
        }else{
            presenter=convertView.getTag(R.id.chat_row_presenter) as ChatRowPresenter<*>
        }

        onBindViewHolderPresenter(presenter, position)

        return presenter.chatRow!!.itemView
    }

    fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChatRow<*> {
        val presenter=onCreateViewHolderPresenter(parent, viewType)

        val dataBinding=presenter.createChatRow(parent!!, getFixedViewType(viewType))
        dataBinding.itemView.setTag(R.id.chat_row_presenter, presenter)

        return dataBinding
    }

    fun onBindViewHolderPresenter(presenter: ChatRowPresenter<*>, position: Int) {
        presenter.setup(getItem(position), position, actionListener, style)
    }

    private fun onCreateViewHolderPresenter(parent: ViewGroup?, viewType: Int): ChatRowPresenter<*> {

        if (viewType < ITEM_VIEW_TYPE_COUNT) {
            return onCreateViewHolderPresenterInternal(parent, viewType)
        } else {
            // The custom adapter receives its own unshifted type number, and if it returns null
            // the built-in presenter is used instead.
            val presenter=mCustomAdapter?.onCreateCustomViewHolderPresenter(parent, getFixedViewType(viewType))
            if(presenter!=null) {
                return presenter
            }
        }

        return onCreateViewHolderPresenterInternal(parent, viewType)
    }

    private fun onCreateViewHolderPresenterInternal(parent: ViewGroup?, viewType: Int): ChatRowPresenter<*> {
        // The same text presenter is returned for every built-in view type, whatever the value of
        // viewType.
        return ChatRowTextPresenter(this)
    }

    fun onDestroy() {
        // Clears every pending refresh and selection so none of them reaches the callback after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    // Custom view types are offset by ITEM_VIEW_TYPE_COUNT; this maps them back to the custom adapter's own values
    private fun getFixedViewType(viewType: Int) = if (viewType < ITEM_VIEW_TYPE_COUNT) viewType else (viewType - ITEM_VIEW_TYPE_COUNT)

    internal fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
