/*
 * Span that colours clickable text without an underline and hands its stored content string and
 * the clicked view to a callback.
 */
package andme.core.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击且无下划线的文字 span。
 * @param content   span 对应的字符
 * @param onClick   点击事件回调
 */
class ClickSpan(
    val content: String,
    val color: Int,
    val onClick: (String, View) -> Unit
) : ClickableSpan() {

    /**
     * Runs whenever the text is drawn, so this colour replaces the default link colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClick.invoke(content, widget)
    }
}
