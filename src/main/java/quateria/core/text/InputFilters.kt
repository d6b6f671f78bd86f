package quateria.core.text

import android.text.InputFilter
import android.text.Spanned

/** Lets only a non-negative decimal number be typed: digits and at most one dot, not leading. */
open class PositiveNumberInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (accept(result)) null else ""
    }

    protected open fun accept(text: String): Boolean {
        if (text.isEmpty()) return true
        if (text.startsWith(".")) return false
        if (text.count { it == '.' } > 1) return false
        return text.all { it.isDigit() || it == '.' }
    }
}

/** A money amount: a positive number with at most two decimals and no leading zeros. */
class CashierInputFilter : PositiveNumberInputFilter() {

    override fun accept(text: String): Boolean {
        if (!super.accept(text)) return false
        val dot = text.indexOf('.')
        if (dot >= 0 && text.length - dot - 1 > 2) return false
        val intPart = if (dot >= 0) text.substring(0, dot) else text
        return !(intPart.length > 1 && intPart.startsWith("0"))
    }
}
