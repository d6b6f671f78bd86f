/*
 * Sets emoji-converted text from the app's funcDelegate as spannable; null or empty content clears
 * the view instead.
 */
@file:JvmName("TextKt")

package ucux.core.content

import android.widget.TextView
import ucux.core.app.CoreApp

fun TextView.applyEmojiText(content: String?) {
    if (content == null || (content.isEmpty())) {
        this.text = ""
    } else {
        this.setText(CoreApp.instance().funcDelegate.transferEmoji(this.context, content), TextView.BufferType.SPANNABLE)
    }
}
