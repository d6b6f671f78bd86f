/*
 * Chooses the platform-specific system UI implementation and blends two colours.
 */
package andme.core.sysui

import andme.core.sysui.internal.DefaultSystemUI
import andme.core.sysui.internal.SystemUI19
import andme.core.sysui.internal.SystemUI21
import andme.core.sysui.internal.SystemUI23

import android.app.Activity
import android.os.Build.VERSION.SDK_INT

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils

/**
 * The checks run from the highest level down: 23 and above gets SystemUI23, 21–22 gets SystemUI21,
 * 19–20 gets SystemUI19, and anything older gets the default. The choice is made once, on first
 * use.
 */
internal val impl: AMSystemUI by lazy {
    when {
        SDK_INT >= 23 -> SystemUI23()
        SDK_INT >= 21 -> SystemUI21()
        SDK_INT >= 19 -> SystemUI19()
        else -> DefaultSystemUI()
    }
}

/**
 * A ratio of 0 gives color1 and 1 gives color2, with each ARGB channel interpolated linearly
 * between them.
 */
@ColorInt
fun blendColor(
    activity: Activity,
    @ColorInt color1: Int,
    @ColorInt color2: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float
): Int {
    return ColorUtils.blendARGB(
        color1, color2, ratio
    )
}
