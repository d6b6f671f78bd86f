/*
 * Clickable span for the first occurrence of tag within source. apply locates the tag and attaches
 * the span, clicks are passed to the onClick lambda, and the text is drawn in the given colour
 * with no underline or shadow.
 */
package quateria.core.text

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.ColorInt

class LinkSpan(
        val source: String,
        val tag: String,
        val link: String,
        @ColorInt val color: Int = Color.BLUE,
        val onClick: (View) -> Unit
) : ClickableSpan() {

    fun apply(sb: SpannableStringBuilder) {
        // The offset comes from source, not sb, so sb must hold source at the same positions.
        val index = source.indexOf(tag)
        if (index < 0) return
        sb.setSpan(this, index, index + tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
