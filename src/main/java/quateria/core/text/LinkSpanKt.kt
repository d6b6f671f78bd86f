/*
 * Declares applyLink, a SpannableStringBuilder extension that takes a tag string.
 */
package quateria.core.text

import android.text.SpannableStringBuilder

fun SpannableStringBuilder.applyLink(tag: String) {

}
