/*
 * Rounds to the given scale, half up by default: 2.345 with 2 gives "2.35".
 */
package halo.android.pig.util

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.format(number: Int, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return setScale(number, mode).toString()
}
