/*
 * Adapts a chat conversation to a RecyclerView by forwarding each adapter call, and each refresh
 * or teardown request, to one ChatMessageAdapterDelegate built from the context, callback and
 * conversation. The delegate creates the rows. Binding goes through the presenter stored in each
 * row view's tag.
 */
package ucux.mdl.chat.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ucux.mdl.chat.conversation.ChatConversationBase
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.im.R

class ChatMessageRecyclerAdapter(context: Context, conversation: ChatConversationBase, callback: ChatMessageAdapterCallback)
    : RecyclerView.Adapter<ChatRow<*>>() {

    /**
     * Created once per adapter. Row counting, view types and row creation are all answered by it,
     * and the listener and custom adapter set below reach it directly.
     */
    val mDelegate = ChatMessageAdapterDelegate(context, callback, conversation)

    fun setChatRowActionListener(listener: ChatRow.ActionListener?) {
        this.mDelegate.setChatRowActionListener(listener)
    }

    fun setCustomAdapter(customAdapter: ChatMessageCustomAdapter?) {
        this.mDelegate.setCustomAdapter(customAdapter)
    }

    fun refresh() {
        this.mDelegate.refresh()
    }

    fun refreshAndSelectToLast() {
        this.mDelegate.refreshAndSelectToLast()
    }

    fun refreshAndSelectTo(position: Int) {
        this.mDelegate.refreshAndSelectTo(position)
    }

    fun onDestroy() {
        this.mDelegate.onDestroy()
    }

    override fun getItemCount(): Int = this.mDelegate.getItemCount()

    override fun getItemViewType(position: Int): Int = this.mDelegate.getItemViewType(position)

    override fun onBindViewHolder(holder: ChatRow<*>, position: Int) {
        // Binding depends on the presenter that row creation left under the chat_row_presenter
        // tag. A row whose tag holds anything else, or nothing, is left unbound.
        val p = holder.itemView.getTag(R.id.chat_row_presenter)
        if (p is ChatRowPresenter<*>) {
            this.mDelegate.onBindViewHolderPresenter(p, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRow<*> {
        return this.mDelegate.onCreateViewHolder(parent, viewType)
    }
}
