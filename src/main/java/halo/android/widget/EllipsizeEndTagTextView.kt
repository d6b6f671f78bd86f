/*
 * Passes this TextView, the text, the end tag, its colour and the optional click listener on to
 * EllipsizeEndTagTextView.setEndTagForEllipsizeText.
 */
package halo.android.widget

import android.view.View
import android.widget.TextView

fun TextView.applyEndTagEllipsizeText(
    originalText: String?,
    endTag: String?,
    endTagColor: Int,
    endTagClick: View.OnClickListener? = null
) {
    EllipsizeEndTagTextView.setEndTagForEllipsizeText(
        this,
        originalText,
        endTag,
        endTagColor,
        endTagClick
    )
}
