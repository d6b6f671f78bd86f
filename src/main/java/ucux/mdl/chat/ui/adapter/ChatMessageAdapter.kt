/*
 * A ListView adapter that keeps no state of its own. The data, the row views, the view types and
 * the refresh and paging calls all go to a ChatMessageAdapterDelegate. That delegate is built from
 * the context, the callback and the conversation. The properties read the delegate again on every
 * access, so they always show its current messages and callbacks.
 */
package ucux.mdl.chat.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.conversation.ChatConversationBase
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.chat.ui.ChatRow

class ChatMessageAdapter(context: Context ,
                         override val conversation: ChatConversationBase ,
                         callback : ChatMessageAdapterCallback) : BaseAdapter(), ChatMessageAdapterAction{

    /**
     * Built once, at construction. The callback given here is how the delegate asks the host to
     * redraw the list or move its selection.
     */
    val mDelegate: ChatMessageAdapterDelegate = ChatMessageAdapterDelegate(context, callback, conversation)

    override val currentAllMessages: List<ChatMessage> get() = mDelegate.messages

    override val messageStatusCallback: ChatCallBack  get() = mDelegate.messageStatusCallback

    override val messageSendCallBack: ChatTransmission.OnMessageSendCallBack get() = mDelegate.messageSendCallBack

    fun setChatRowActionListener(listener : ChatRow.ActionListener){
        mDelegate.setChatRowActionListener(listener)
    }

    fun setCustomAdapter(customAdapter : ChatMessageCustomAdapter){
        mDelegate.setCustomAdapter(customAdapter)
    }

    override fun getItem(position: Int): ChatMessage = mDelegate.getItem(position)

    /**
     * The id is just the position, so an item's id changes when messages are added above it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = mDelegate.getItemCount()

    override fun getViewTypeCount(): Int = mDelegate.getViewTypeCount()

    override fun getItemViewType(position: Int): Int = mDelegate.getItemViewType(position)

    /**
     * Row creation and any reuse of convertView happen in the delegate. The view types it reports
     * must match the count it gives from getViewTypeCount.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = mDelegate.getView(position, convertView, parent)

    override fun refresh() = mDelegate.refresh()

    override fun refreshAndSelectToLast() = mDelegate.refreshAndSelectToLast()

    override fun refreshAndSelectTo(position: Int) = mDelegate.refreshAndSelectTo(position)

    override fun loadMore() = mDelegate.loadMore()

    /**
     * The owner must call this when the adapter is done, so the delegate can release what it
     * holds.
     */
    fun onDestroy(){
        mDelegate.onDestroy()
    }
}
