/*
 * Shows text cut to a view's line limit, ending its last line with "…" and a coloured, optionally
 * clickable tag. The static entry point waits for the view to have a width, then builds the text
 * with a StaticLayout. The view's endTag and endTagColor fields reach it only through the
 * extension function at the end. That function passes no click listener, so its tag is only
 * coloured.
 */
package halo.android.widget

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that, when its text runs past its line limit, ends the last line with "…" and a
 * coloured tag (such as "全文").
 */
open class EllipsizeEndTagTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Tag text used by setTextForEndTagEllipsize.
     */
    var endTag: String = "全文"
    var endTagColor: Int = Color.rgb(0x30, 0x88, 0xE0)

    companion object {

        // One character, so its width is counted once in the suffix.
        private const val ELLIPSIS = "…"

        @JvmStatic
        fun setEndTagForEllipsizeText(
            tv: TextView, originalText: String?, endTag: String?, endTagColor: Int, endTagClick: View.OnClickListener?
        ) {
            val text = originalText ?: ""
            // The width available to text. Before the first layout it is zero or less.
            val width = tv.width - tv.paddingLeft - tv.paddingRight
            if (width <= 0) {
                tv.text = text
                // Shows the full text for now and retries once after the view is laid out; if the
                // width is still zero, the full text stays.
                tv.post { if (tv.width > 0) setEndTagForEllipsizeText(tv, originalText, endTag, endTagColor, endTagClick) }
                return
            }
            tv.text = buildEllipsized(text, tv.paint, width, tv.maxLines, endTag ?: "", endTagColor, endTagClick)
            // A ClickableSpan receives taps only with a link movement method.
            if (endTagClick != null) tv.movementMethod = LinkMovementMethod.getInstance()
        }

        /** [text] cut to [maxLines] lines of [width] px, ending with "…" and the tag when cut. */
        internal fun buildEllipsized(
            text: String, paint: TextPaint, width: Int, maxLines: Int, endTag: String, endTagColor: Int,
            endTagClick: View.OnClickListener?
        ): CharSequence {
            // Int.MAX_VALUE is what TextView reports when no line limit is set, so the text is not
            // cut.
            if (maxLines <= 0 || maxLines == Int.MAX_VALUE) return text
            val layout = StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            if (layout.lineCount <= maxLines) return text
            val suffix = ELLIPSIS + endTag
            // Cutting happens on the last allowed line; lines before it are kept whole.
            val lastStart = layout.getLineStart(maxLines - 1)
            var end = layout.getLineEnd(maxLines - 1)
            val room = width - paint.measureText(suffix)
            // Drops characters from the last line until it and the suffix fit. For example, with a
            // width of 300 and a suffix of 60, room is 240, and a line measuring 280 is cut until
            // it measures at most 240. A trailing newline is dropped too, so the suffix stays on
            // that line.
            while (end > lastStart && (paint.measureText(text, lastStart, end) > room || text[end - 1] == '\n')) end--
            val sb = SpannableStringBuilder(text, 0, end).append(ELLIPSIS)
            val tagStart = sb.length
            sb.append(endTag)
            // The colour span covers only the tag, not the ellipsis.
            sb.setSpan(ForegroundColorSpan(endTagColor), tagStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (endTagClick != null) {
                sb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = endTagClick.onClick(widget)
                    override fun updateDrawState(ds: TextPaint) {
                        // The clickable span would otherwise draw the tag in link colour and
                        // underlined.
                        ds.color = endTagColor
                        ds.isUnderlineText = false
                    }
                }, tagStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return sb
        }
    }
}

/** Shows [text], ending in this view's own tag when it runs past the line limit. */
fun EllipsizeEndTagTextView.setTextForEndTagEllipsize(text: String?) =
    EllipsizeEndTagTextView.setEndTagForEllipsizeText(this, text, endTag, endTagColor, null)
