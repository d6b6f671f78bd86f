/*
 * Binds system message content into SysMsgContentView. Null content or any other body type binds
 * an empty SysMsgContent instead, so bindValue runs on every setup.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import ucux.core.widget.contentview.SysMsgContentView
import ucux.entity.content.SysMsgContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

/**
 * 系统消息文本描述
 */
class ChatRowSysMsgContent<T : ChatRow.Host>(host: T, itemView: View) : ChatRow<T>(host, itemView) {
    private val chartContentView: SysMsgContentView = itemView.findViewById(R.id.chat_message_widget_id_bubble)

    /**
     * viewType is ignored; the same layout is inflated for every row of this kind.
     */
    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(R.layout.chat_message_item_view_sysmsg_content, parent, false))

    override fun onSetupContentView() {
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content != null && content is SysMsgContent) {
            chartContentView.bindValue(content)
        } else {
            chartContentView.bindValue(SysMsgContent())
        }
    }
}
