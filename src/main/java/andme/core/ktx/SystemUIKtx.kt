/*
 * Top-level shortcuts that pass status bar requests to AMCore's system UI object, plus a lookup of
 * the theme's window background colour.
 */
package andme.core.ktx

import andme.core.AMCore
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue

fun applyImmersiveStatusBar(activity: Activity) = AMCore.getSystemUIAM().setImmersiveStatusBar(activity)

/**
 * Both functions would compile to the same static applyImmersiveStatusBar(Activity), so the
 * extension gets its own JVM name.
 */
@JvmName("applyImmersiveStatusBarExt")
fun Activity.applyImmersiveStatusBar() = applyImmersiveStatusBar(this)

fun applyStatusBarColor(activity: Activity, color: Int) = AMCore.getSystemUIAM().setStatusBarColor(activity, color)

fun applyStatusBarDarkMode(activity: Activity) = AMCore.getSystemUIAM().setStatusBarDarkMode(activity)

fun applyStatusBarLightMode(activity: Activity) = AMCore.getSystemUIAM().setStatusBarLightMode(activity)

/** The theme's window background colour, white when it is not a plain colour. */
fun getBackgroundColor(ctx: Context): Int {
    val tv = TypedValue()
    if (ctx.theme.resolveAttribute(android.R.attr.windowBackground, tv, true)) {
        // A colour value in the theme is returned directly. A resource counts only if it loads as
        // a ColorDrawable, so images or load failures end in white.
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) return tv.data
        if (tv.resourceId != 0) {
            val d = try { ctx.resources.getDrawable(tv.resourceId, ctx.theme) } catch (e: Exception) { null }
            if (d is ColorDrawable) return d.color
        }
    }
    return Color.WHITE
}
