/*
 * Fills a TextView with the privacy links. The span texts are joined with "和" and passed through
 * the caller's formatter. Every span is then applied to the result in the theme's primary color.
 */
@file:JvmName("ContentsKt")

package ucux.core.content

import android.widget.TextView
import ucux.arch.content.colorPrimary
import ucux.core.text.applyURLSpan

inline fun TextView.applyPrivacyContent(addAppNameAsPrivacyPrefix: Boolean = false, crossinline formatter: (String) -> String) {
    val data = Contents.getPrivacyURLSpanData(addAppNameAsPrivacyPrefix)
    val content = data.joinToString(separator = "和") {
        it.spanText
    }

    val formattedPolicy = formatter.invoke(content)

    val primaryColor = colorPrimary


    applyURLSpan(formattedPolicy, primaryColor, *data.toTypedArray())
}
