/*
 * Chat row that binds a chart message into a ChartContentView inflated from one fixed layout,
 * whatever view type is passed.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup

import ucux.core.widget.contentview.chart.ChartContentView
import ucux.entity.content.ChartContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

class ChatRowChartContent<T : ChatRow.Host>(host: T, itemView: View) :
    ChatRow<T>(host, itemView) {

    private val chartContentView: ChartContentView =
        itemView.findViewById(R.id.chat_message_widget_id_bubble) as ChartContentView

    constructor(host: T, parent: ViewGroup, viewType: Int)
            : this(host, host.inflater.inflate(R.layout.chat_message_item_view_chart_content,
        parent, false))

    override fun onSetupContentView() {
        // A null message, a body of another type or non-chart content all fall through to an empty
        // ChartContent, so bindValue runs on every setup.
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content is ChartContent) {
            chartContentView.bindValue(content)
        } else {
            chartContentView.bindValue(ChartContent())
        }
    }

}
