/*
 * Top-level helpers resolve the skin's primary color and dp-to-pixel sizes through the CoreApp
 * instance, so callers need no Context.
 */
package ucux.arch.content

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.lib.util.SkinUtil

/**
 * The getter runs on every read, so each access fetches the color from SkinUtil again.
 */
val colorPrimary: Int
    get() = SkinUtil.getColor(CoreApp.instance(), R.color.skin_color_primary)

fun dip(value: Int): Int {
    return andme.core.util.dip(CoreApp.instance(), value)
}

fun dip(value: Float): Int {
    return andme.core.util.dip(CoreApp.instance(), value)
}
