/*
 * Provides InputFilter factories and string helpers that colour a range or tag, or mask phone
 * numbers and emails with regexes. JvmName exposes these functions to Java as static methods of
 * AMText.
 */
@file:JvmName("AMText")

package quateria.core.text

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import kotlin.text.Regex

/*************** InputFilter ***************/

fun LengthFilter(length: Int): InputFilter = InputFilter.LengthFilter(length)

fun PositiveNumberFilter(): InputFilter = PositiveNumberInputFilter()

fun CashierFilter(): InputFilter = CashierInputFilter()


/*************** CharSequence ***************/

fun CharSequence.toHighLight(start: Int, end: Int, color: Int): CharSequence {
    val textColor = SpannableStringBuilder(this)
    // A tag that is not found gives index -1, which fails this check. The text then comes back as
    // an unstyled copy.
    if (start >= 0 && end >= 0 && end >= start) {
        textColor.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return textColor
}

fun CharSequence.toHighLight(tag: String, color: Int): CharSequence {
    // Returns the receiver itself, not a spannable copy.
    if (tag.isEmpty() || this.isEmpty()) return this
    val index = this.indexOf(tag)
    return toHighLight(index, index + tag.length, color)
}

fun blurryPhone(phone: String): String {
    // Example: 13812345678 becomes 138****5678.
    return phone.replace(hideMobile, "$1****$2")
}

fun blurryEmail(email: String): String {
    return email.replace(hideEmail, "$1****$3$4")
}

/**************** private ****************/

private val hideMobile = Regex("(\\d{3})\\d{4}(\\d{4})")

private val hideEmail = Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)")
