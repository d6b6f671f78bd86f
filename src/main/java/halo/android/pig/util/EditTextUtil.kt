/*
 * Builds InputFilters and masks phone numbers and emails by regex replacement. The positive-number
 * filter logs each call and then rejects inserted text that holds a non-digit. It also rejects a
 * leading zero typed into an empty field.
 */
package halo.android.pig.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import halo.android.logD

object EditTextUtil {
    @JvmStatic
    fun newMaxInputLengthFilter(length: Int): InputFilter {
        return InputFilter.LengthFilter(length)
    }

    @JvmStatic
    fun newPositiveIntNumberInputFilter(): InputFilter {
        return PositiveNumberInputFilter()
    }

    private class PositiveNumberInputFilter: InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            logD(
                "PositiveNumberInputFilter",
                "source=$source start=$start end=$end dest=$dest dstart=$dstart dend=$dend"
            )
            // Returning "" drops the whole insertion and null keeps it. An empty source, as on
            // deletion, counts as digits-only and passes.
            if (!TextUtils.isDigitsOnly(source)) {
                return ""
            }
            // A leading zero is rejected when the field is still empty
            return if (dest.isEmpty() && source.isNotEmpty() && source[0].toString() == "0") {
                ""
            } else null
        }
    }

    fun blurryPhone(phone: String): String {
        // The middle four of any 11 digits are masked: "12345678901" becomes "123****8901".
        return phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "\$1****\$2")
    }

    fun blurryEmail(email: String): String {
        // Keeps the first and last characters of the local part and the domain.
        return email.replace(Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)"), "\$1****\$3\$4")
    }
}
