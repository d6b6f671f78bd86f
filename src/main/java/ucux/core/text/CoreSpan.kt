/*
 * Turns plain text into clickable link spans. Each URLSpanData's text is located in the content
 * and wrapped in a ClickSpan with the given color. When the span is tapped, it asks CoreApp's
 * funcDelegate to resolve that entry's url.
 */
package ucux.core.text

import andme.core.text.ClickSpan
import andme.core.text.enableClickSpan
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import ucux.core.app.CoreApp

/**
 * The url comes from dynamicUrl at click time, not when the span is created.
 */
private fun createURLSpan(data: URLSpanData, color: Int): ClickSpan {
    return ClickSpan(data.spanText, color) { _, view ->
        CoreApp.instance().funcDelegate.resolveUrl(view.context, data.dynamicUrl())
    }
}

// Marks the first occurrence of each span text in the content as a clickable link
fun URLSpan(content: CharSequence, color: Int, vararg spans: URLSpanData): SpannableStringBuilder {
    val builder = SpannableStringBuilder(content)
    spans.forEach { rp ->
        if (rp.spanText.isNotEmpty()) {
            // Text that is not present is skipped. For example, in "see help and help" the span
            // text "help" is found at 4 and covers 4 to 8.
            val start = content.indexOf(rp.spanText)
            if (start >= 0) {
                builder.setSpan(createURLSpan(rp, color), start, start + rp.spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    return builder
}

/**
 * Enables click handling on the view and makes the highlight transparent before the spanned text
 * is set.
 */
fun TextView.applyURLSpan(content: String, color: Int, vararg spans: URLSpanData) {
    enableClickSpan()
    highlightColor = Color.TRANSPARENT
    text = URLSpan(content, color, *spans)
}
