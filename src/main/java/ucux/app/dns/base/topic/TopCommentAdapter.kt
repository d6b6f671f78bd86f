/*
 * Lists a topic's comments. It creates one TopCommentVH per row from the context and the shared
 * TopicAdapterContext, then binds each comment into it.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView

import halo.common.android.dip

import ms.view.QuickRecycleAdapter

import ucux.app.R
import ucux.impl.TopicCommentDisplay

class TopCommentAdapter(
    val ctx: Context,
    val parentCtx: TopicAdapterContext,
    comments: List<TopicCommentDisplay> = ArrayList()
) : QuickRecycleAdapter<TopicCommentDisplay, TopCommentVH>(ctx, comments) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopCommentVH {
        return TopCommentVH(ctx, parentCtx)
    }

    override fun onBindViewHolder(holder: TopCommentVH, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * Every row has the same type, VT_CONTENT_INNER_COMMENT (1101), so any holder can be reused
     * for any comment.
     */
    override fun getItemViewType(position: Int): Int {
        return ListContentView.VT_CONTENT_INNER_COMMENT
    }

    companion object {
        internal fun createVHView(ctx: Context): TextView {
            return TextView(ctx).apply {
                setTextColor(ctx.resources.getColor(R.color.black_text))
                // Left padding is 3dp converted to pixels, while top and bottom are 8 raw pixels.
                // LinkMovementMethod lets clickable spans in the text respond to taps.
                setPadding(ctx.dip(3f), 8, 0, 8)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

}
