/*
 * Holds the head row of a topic. It shows the index label with the text 楼主, clears itemView's
 * click and long-click listeners, and binds the full content entity rather than the list form.
 * Favourite clicks go to the item context with true as the second argument.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.model.sns.TopicDisplay

/**
 * 话题头部 VH
 */
class HeadTopicVH(ctx: Context, parent: ViewGroup?, parentCtx: TopicAdapterItemContext)
    : BaseTopicDisplayVH(ctx, parent, parentCtx) {

    init {
        itemView.findViewById<TextView>(R.id.index_text).apply {
            visibility = View.VISIBLE
            text = "楼主"
        }
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
    }

    override fun bindData(data: TopicDisplay) {
        super.bindData(data)
        // When realContentEntity is null, the content view is bound with null; otherwise
        // bindDataFullValue receives the entity.
        data.realContentEntity.let {
            if(it == null){
                listContentView.bindData(null)
            }else{
                listContentView.bindDataFullValue(it)
            }
        }
    }

    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }
}
