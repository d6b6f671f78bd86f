package andme.core.text

import android.text.method.LinkMovementMethod
import android.widget.TextView

/** Lets the clickable spans of this text view receive clicks. */
fun TextView.enableClickSpan() {
    movementMethod = LinkMovementMethod.getInstance()
}
