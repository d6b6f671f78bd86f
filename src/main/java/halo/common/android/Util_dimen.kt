/*
 * Converts between dp, sp and pixels using the display metrics' density and scaledDensity, and
 * reads dimension resources as pixel sizes. View overloads delegate to the view's context.
 * Fragment overloads delegate to the fragment's activity and return 0 when there is none.
 */
package halo.common.android

import android.content.Context
import android.view.View

import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

//dp to px
fun Context.dip(value: Int): Int {
    // toInt truncates toward zero: 15 dp at density 2.75 is 41.25, giving 41.
    return (value * resources.displayMetrics.density).toInt()
}

//dp to px
fun Context.dip(value: Float): Int {
    return (value * resources.displayMetrics.density).toInt()
}

//sp to px
fun Context.sp(value: Int): Int {
    // scaledDensity includes the user's font scale, so sp results change with the system font
    // size.
    return (value * resources.displayMetrics.scaledDensity).toInt()
}

//sp to px
fun Context.sp(value: Float): Int {
    return (value * resources.displayMetrics.scaledDensity).toInt()
}

// px to dip
fun Context.px2dip(px: Int): Float {
    // Returns an unrounded Float: 45 px at density 3.0 gives 15.0.
    return px / resources.displayMetrics.density
}

// px to sp
fun Context.px2sp(px: Int): Float {
    return px / resources.displayMetrics.scaledDensity
}

fun Context.dimen(@DimenRes resource: Int): Int {
    // getDimensionPixelSize rounds to whole pixels and keeps a non-zero dimension at least 1 px.
    return resources.getDimensionPixelSize(resource)
}

fun View.dip(value: Int): Int {
    return context.dip(value)
}

fun View.dip(value: Float): Int {
    return context.dip(value)
}

fun View.sp(value: Int): Int {
    return context.sp(value)
}

fun View.sp(value: Float): Int {
    return context.sp(value)
}

// px to dip
fun View.px2dip(px: Int): Float {
    return context.px2dip(px)
}

// px to sp
fun View.px2sp(px: Int): Float {
    return context.px2sp(px)
}

fun View.dimen(@DimenRes resource: Int): Int {
    return context.dimen(resource)
}

fun Fragment.dip(value: Int): Int {
    // A detached fragment yields 0, which looks the same as a genuine zero result.
    return activity?.dip(value) ?: 0
}

fun Fragment.dip(value: Float): Int {
    return activity?.dip(value) ?: 0
}

fun Fragment.sp(value: Int): Int {
    return activity?.sp(value) ?: 0
}

fun Fragment.sp(value: Float): Int {
    return activity?.sp(value) ?: 0
}

// px to dip
fun Fragment.px2dip(px: Int): Float {
    return activity?.px2dip(px) ?: 0f
}

// px to sp
fun Fragment.px2sp(px: Int): Float {
    return activity?.px2sp(px) ?: 0f
}

fun Fragment.dimen(@DimenRes resource: Int): Int {
    return activity?.dimen(resource) ?: 0
}
