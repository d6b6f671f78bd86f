/*
 * System bar implementations, one per API level, each extending the one below: no-ops before 19,
 * translucent flags at 19, bar colours and content under the bars at 21, and status icon tone at
 * 23. Colours arrive as two colours and a ratio, merged by blendColor. The combined system-bar
 * calls run the status and navigation versions in turn, so subclasses only override the single-bar
 * methods.
 */
package andme.core.sysui.internal

import andme.core.sysui.AMSystemUI
import andme.core.sysui.blendColor
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/** Below API 19 the system bars cannot be changed: every call does nothing. */
internal open class DefaultSystemUI : AMSystemUI {

    override fun setStatusBarDarkMode(activity: Activity) {}

    override fun setStatusBarLightMode(activity: Activity) {}

    override fun setStatusBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {}

    override fun setNavigationBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {}

    /**
     * These calls dispatch virtually, so subclass overrides of the single-bar methods take effect
     * here too.
     */
    override fun setSystemBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        setStatusBarColor(activity, color1, color2, ratio)
        setNavigationBarColor(activity, color1, color2, ratio)
    }

    override fun setImmersiveStatusBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {}

    override fun setImmersiveNavigationBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {}

    override fun setImmersiveSystemBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        setImmersiveStatusBar(activity, color1, color2, ratio)
        setImmersiveNavigationBar(activity, color1, color2, ratio)
    }
}

/** API 19: translucent bars only. */
@TargetApi(Build.VERSION_CODES.KITKAT)
internal open class SystemUI19 : DefaultSystemUI() {

    @Suppress("DEPRECATION")
    override fun setImmersiveStatusBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        // Translucent flags ignore the colour arguments; content draws under a system-tinted bar.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @Suppress("DEPRECATION")
    override fun setImmersiveNavigationBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}

/** API 21: coloured bars and content laid out under them. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal open class SystemUI21 : SystemUI19() {

    @Suppress("DEPRECATION")
    override fun setStatusBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        val window = activity.window
        // The translucent flag is cleared and the bar-background flag set, since statusBarColor is
        // shown only when the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = blendColor(activity, color1, color2, ratio)
    }

    @Suppress("DEPRECATION")
    override fun setNavigationBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = blendColor(activity, color1, color2, ratio)
    }

    @Suppress("DEPRECATION")
    override fun setImmersiveStatusBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = window.decorView
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
        // insets stay constant. The flags are ORed in, so earlier bits such as light icons
        // survive.
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // When both colours are zero, blendColor is skipped and the bar becomes Color.TRANSPARENT;
        // any other pair is blended by the ratio.
        window.statusBarColor = if (color1 == 0 && color2 == 0) Color.TRANSPARENT
        else blendColor(activity, color1, color2, ratio)
    }

    @Suppress("DEPRECATION")
    override fun setImmersiveNavigationBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                // Same pattern for the navigation bar: LAYOUT_HIDE_NAVIGATION lays content out
                // behind it, and two zero colours leave it transparent.
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.navigationBarColor = if (color1 == 0 && color2 == 0) Color.TRANSPARENT
        else blendColor(activity, color1, color2, ratio)
    }
}

/** API 23: dark or light status bar icons as well. */
@TargetApi(Build.VERSION_CODES.M)
internal open class SystemUI23 : SystemUI21() {

    /** Dark icons, for a light status bar. */
    @Suppress("DEPRECATION")
    override fun setStatusBarDarkMode(activity: Activity) {
        val decor = activity.window.decorView
        // Setting LIGHT_STATUS_BAR gives dark icons, and the OR keeps the other visibility bits.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light icons, for a dark status bar. */
    @Suppress("DEPRECATION")
    override fun setStatusBarLightMode(activity: Activity) {
        val decor = activity.window.decorView
        // ANDing with the inverted flag clears only the light-status bit. For example, 0x2500
        // (light icons plus layout-fullscreen and layout-stable) becomes 0x0500.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
