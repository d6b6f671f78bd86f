/*
 * Sizes views to a fixed aspect ratio from a width: each Int extension turns a width into a
 * height, and each View extension writes both values into the view's existing layout params, or
 * into new ViewGroup.LayoutParams when it has none.
 */
@file:JvmName("ImageViewKt")

package ucux.mdl.common.widget

import android.view.View
import android.view.ViewGroup

fun Int.toScale4To3ByWidth(): Int {
    // Dividing by 4.0 avoids integer division; the result is truncated, so 1080 gives 810 and 1001
    // gives 750 (from 750.75).
    return ((this / 4.0) * 3).toInt()
}

fun View.applyScale4To3ByWidthLayoutParams(width: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, width.toScale4To3ByWidth())).apply {
        this.width = width
        this.height = width.toScale4To3ByWidth()
    }
}

fun Int.toScale16To9ByWidth(): Int {
    return ((this / 16.0) * 9).toInt()
}

fun View.applyScale16To9ByWidthLayoutParams(width: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, width.toScale16To9ByWidth())).apply {
        this.width = width
        this.height = width.toScale16To9ByWidth()
    }
}

fun View.applyScaleByWidthLayoutParams(width: Int, scaleW: Float = 16f, scaleH: Float = 9f) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, width.toScaleByWidth(scaleW, scaleH))).apply {
        this.width = width
        this.height = width.toScaleByWidth(scaleW, scaleH)
    }
}

fun Int.toScaleByWidth(scaleW: Float, scaleH: Float): Int {
    // With 16 and 9, a width of 1080 gives 607, since 607.5 is truncated by toInt().
    return ((this / scaleW) * scaleH).toInt()
}
