/*
 * Binds one comment as a single text line "name:text" in which the name is a clickable span, then
 * converts emoji in it. Span objects are reused through the parent context's shared stack. Spans
 * on the old text are pushed onto the stack before rebinding, and one is popped for the new text.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.components.NameClickSpan
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.manager.SkinRes
import ucux.impl.TopicCommentDisplay

class TopCommentVH(ctx: Context,val parentCtx: TopicAdapterContext) : RecyclerView.ViewHolder(TopCommentAdapter.createVHView(ctx)) {

    fun bindData(data: TopicCommentDisplay) {
        itemView?.apply {
            if (this is TextView){
                // Recycle the name spans of the previous binding for reuse
                val spans = editableText?.getSpans(0,text.length,NameClickSpan::class.java)
                if (spans != null && spans.isNotEmpty()){
                    spans.forEach {
                        parentCtx.favNameSpanStack.push(it)
                    }
                }
                // A null name becomes empty, so the span then covers the range 0..0.
                val name = data.displayUserName ?: ""
                val displaySb = StringBuilder()
                    .append(name)
                    .append(":")
                    .append(data.displayText)
                // For example, name "Ann" and text "hi" give "Ann:hi" with the span over 0..3,
                // which covers "Ann" but not the colon.
                val nameEndIdx = name.length
                // A reused span is retargeted to the new range and uid; a new span is created with
                // the theme text color only when the stack is empty.
                val clickSpan = if (!parentCtx.favNameSpanStack.isEmpty()){
                    parentCtx.favNameSpanStack.pop().apply {
                        changeData(0,nameEndIdx,data.displayUid)
                    }
                }else{
                    NameClickSpan(0,nameEndIdx,data.displayUid,SkinRes.getThemeTextColor(context))
                }

                val sp = SpannableStringBuilder(displaySb.toString()).apply {
                    setSpan(clickSpan,clickSpan.startIndex,clickSpan.endIndex,0)
                }
                text = EmojiUtil.instances().transferEmoji(context, sp)
            }
        }

    }
}
