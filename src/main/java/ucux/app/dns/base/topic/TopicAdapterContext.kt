package ucux.app.dns.base.topic

import ucux.app.components.NameClickSpan
import ucux.core.widget.NestedAdapterContext
import java.util.Stack

/**
 * 数据上下文
 */
interface TopicAdapterContext: NestedAdapterContext {

    /**
     * 可回收的点名点击Span
     */
    val favNameSpanStack: Stack<NameClickSpan>
}
