/*
 * Converts dp to whole pixels, rounding to nearest: 1dp at density 1.5 gives 1.5 + 0.5, truncated
 * to 2.
 */
package andme.core.util

import android.content.Context
import android.util.TypedValue

/** [value] dp in pixels, rounded. */
fun dip(ctx: Context, value: Int): Int = dip(ctx, value.toFloat())

fun dip(ctx: Context, value: Float): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.resources.displayMetrics) + 0.5f).toInt()
