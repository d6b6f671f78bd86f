/*
 * Turns the thumbnail topic row into a full row, with an extra bottom section showing the floor
 * number, a line of up to five praising names and the top comments. Both constructors repeat the
 * same setup. bindData runs the parent binding first and then fills these extras. The praise line
 * reuses NameClickSpan objects through a stack held on the adapter context, so spans stripped from
 * one bound row can be reused by the next.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import kotlin.math.min

import ucux.app.R
import ucux.app.components.NameClickSpan
import ucux.entity.content.BaseContent
import ucux.frame.manager.SkinRes
import ucux.model.sns.TopicDisplay

class TopicFullDisplayExtVH: TopicThumbDisplayVH {

    lateinit var extStub : ViewStub
    lateinit var floorText: TextView
    lateinit var favText: TextView
    lateinit var commentListView: TopCommentListView
    lateinit var adapterContext: TopicAdapterContext


    constructor(itemView: View, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext):super(itemView,adapterContext , itemCtx){
        // Inflation happens before the lookups below, so views from the stub's layout can be
        // found.
        extStub = itemView!!.findViewById(R.id.bottom_viewstub)
        extStub.inflate()
        floorText = itemView!!.findViewById(R.id.index_text)
        floorText.visibility = View.VISIBLE
        favText = itemView!!.findViewById(R.id.zaned_text)
        // A movement method is needed for the clickable name spans set in renderFavText to react
        // to touches.
        favText.movementMethod = LinkMovementMethod.getInstance()
        commentListView = itemView!!.findViewById(R.id.commentList)

        this.adapterContext = adapterContext
        // The comment list gets the adapter context here, before any bindData call reaches it.
        commentListView.attach(adapterContext)
    }

    constructor(ctx: Context, parentView: ViewGroup, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext):super(ctx, parentView, adapterContext, itemCtx){
        extStub = itemView!!.findViewById(R.id.bottom_viewstub)
        extStub.inflate()
        floorText = itemView!!.findViewById(R.id.index_text)
        floorText.visibility = View.VISIBLE
        favText = itemView!!.findViewById(R.id.zaned_text)
        favText.movementMethod = LinkMovementMethod.getInstance()
        commentListView = itemView!!.findViewById(R.id.commentList)

        this.adapterContext = adapterContext
        commentListView.attach(adapterContext)
    }

    override fun bindData(data: TopicDisplay) {
        super.bindData(data)
        floorText.text = "${data.floorNo}楼"
        renderFavText(favText, data)
        commentListView.bindData(data.top5Comment)
    }

    override fun bindRealContent(content: BaseContent) {
        // Binds the full value of the content rather than the thumbnail version used by the
        // parent.
        listContentView.bindDataFullValue(content)
    }

    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }

    private fun renderFavText(zanedText: TextView, data: TopicDisplay) {
        // Recycle the spans of the previous binding for reuse
        zanedText.editableText?.let {
            var spans = zanedText.editableText.getSpans(0, zanedText.text.length, NameClickSpan::class.java)
            if (spans.isNotEmpty()) {
                spans.forEach {
                    zanedText.editableText.removeSpan(it)
                    adapterContext.favNameSpanStack.push(it)
                }
            }
        }
        // Null or empty praises hide the line entirely, and any old spans have already been
        // recycled above.
        if (data.top5Praises.isNullOrEmpty()) {
            zanedText.visibility = View.GONE
        } else {
            val top5Praises = data.top5Praises!!
            zanedText.visibility = View.VISIBLE
            val sb = StringBuilder()
            val clickSpans = ArrayList<NameClickSpan>(top5Praises.size)
            var linkIndex = 0
            // At most five names are shown, even when the list is longer.
            val length = min(5, top5Praises.size)
            for (i in 0 until length) {
                // The separator is added to every name except the last one shown,
                // and it counts toward that name's span range.
                val name = if (i == length - 1) top5Praises[i].uName else "${top5Praises[i].uName}、"
                // A popped span gets new offsets and a new uid through changeData but keeps the
                // color it was created with.
                val span = if (adapterContext.favNameSpanStack.empty()) {
                    NameClickSpan(linkIndex, linkIndex + name.length
                            , top5Praises[i].uid
                            , SkinRes.getThemeTextColor(zanedText.context))
                } else {
                    val span = adapterContext.favNameSpanStack.pop()
                    span.changeData(linkIndex, linkIndex + name.length, top5Praises[i].uid)
                    span
                }
                // Example: names Ann and Bo give "Ann、" at 0..4 and "Bo" at 4..6, and linkIndex
                // ends at 6.
                linkIndex += name.length
                clickSpans.add(span)
                sb.append(name)
            }
            // Spans are applied only after the full name string exists, because their offsets
            // index into it; the suffix appended later falls outside every span.
            val builder = SpannableStringBuilder(sb.toString())
            clickSpans.forEach {
                builder.setSpan(it, it.startIndex, it.endIndex, 0)
            }
            // With favCnt 12 the line ends "…等12人觉得很赞."; with five or fewer, only the plain suffix
            // is added.
            if (data.favCnt > 5) {
                builder.append("等")
                builder.append(data.favCnt.toString())
                builder.append("人觉得很赞.")
            } else {
                builder.append("觉得很赞.")
            }
            zanedText.setText(builder, TextView.BufferType.SPANNABLE)
        }
    }



}
