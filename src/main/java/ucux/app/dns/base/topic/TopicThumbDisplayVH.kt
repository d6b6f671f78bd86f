/*
 * Topic list view holder that, after the base binding, shows the topic's real content entity in
 * listContentView, or binds null there when the topic has none. Both constructors set
 * listContentView to use the adapter context's shared recycled view pool, and subclasses can
 * override bindRealContent to change how non-null content is shown.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.entity.content.BaseContent
import ucux.model.sns.TopicDisplay

open class TopicThumbDisplayVH : BaseTopicDisplayVH {
    constructor(ctx: Context, parent: ViewGroup?, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext)
            : super(ctx, parent, itemCtx) {
        // Sharing the adapter-wide pool lets every nested list reuse the same pool of item views.
        listContentView.setRecycledViewPool(adapterContext.viewPool)
    }

    constructor(itemView: View, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext)
            : super(itemView, itemCtx) {
        listContentView.setRecycledViewPool(adapterContext.viewPool)
    }

    override fun bindData(data: TopicDisplay) {
        super.bindData(data)

        val realContent = data.realContentEntity
        if (realContent == null) {
            listContentView.bindData(null)
        } else {
            bindRealContent(realContent)
        }
    }

    /**
     * Default binding passes the content to bindDataWithMoreValue; subclasses override this to
     * change it.
     */
    protected open fun bindRealContent(content: BaseContent) {
        listContentView.bindDataWithMoreValue(content)
    }
}
