/*
 * Each onCreateChatRow call yields a fresh ChatRowChartContent built from the host, parent group
 * and view type, which this presenter passes through untouched.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowChartContent

/**
 * Presenter that binds [ChatRowChartContent] to the host.
 */
class ChatRowChartContentPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowChartContent<T>(host, parent, viewType)
}
