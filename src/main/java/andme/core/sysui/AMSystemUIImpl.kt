/*
 * Gives the AMSystemUI operations one shared entry point that passes every call, unchanged, to a
 * single delegate chosen by platform level. Callers use this object instead of picking an
 * implementation themselves, and it keeps no state of its own beyond that delegate reference. Each
 * override, including the one- and two-argument convenience overloads, forwards to the same-named
 * method on the delegate, so the delegate decides what those overloads do.
 */
package andme.core.sysui

import android.app.Activity

/*
 * 系统UI的相关处理
 */
object AMSystemUIImpl : AMSystemUI {

    /**
     * This is read once, when the object is first touched, which forces the lazy selection in
     * impl; every later call reuses that same instance.
     */
    private val delegate: AMSystemUI = impl;

    override fun setStatusBarDarkMode(activity: Activity) {
        delegate.setStatusBarDarkMode(activity);
    }

    override fun setStatusBarLightMode(activity: Activity) {
        delegate.setStatusBarLightMode(activity);
    }

    /**
     * Because this overrides the interface's single-colour default, that default does not run
     * here; the delegate's own version of this overload handles the call, whether it inherits it
     * or replaces it.
     */
    override fun setStatusBarColor(activity: Activity, color: Int) {
        delegate.setStatusBarColor(activity, color);
    }

    override fun setStatusBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setStatusBarColor(activity, color1, color2, ratio);
    }

    override fun setNavigationBarColor(activity: Activity, color: Int) {
        delegate.setNavigationBarColor(activity, color);
    }

    override fun setNavigationBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setNavigationBarColor(activity, color1, color2, ratio);
    }

    override fun setSystemBarColor(activity: Activity, color: Int) {
        delegate.setSystemBarColor(activity, color);
    }

    override fun setSystemBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setSystemBarColor(activity, color1, color2, ratio);
    }

    override fun setImmersiveStatusBar(activity: Activity) {
        delegate.setImmersiveStatusBar(activity);
    }
    override fun setImmersiveStatusBar(activity: Activity, color: Int) {
        delegate.setImmersiveStatusBar(activity, color);
    }

    override fun setImmersiveStatusBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setImmersiveStatusBar(activity, color1, color2, ratio);
    }

    override fun setImmersiveNavigationBar(activity: Activity) {
        delegate.setImmersiveNavigationBar(activity);
    }

    override fun setImmersiveNavigationBar(activity: Activity, color: Int) {
        delegate.setImmersiveNavigationBar(activity, color);
    }

    override fun setImmersiveNavigationBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setImmersiveNavigationBar(activity, color1, color2, ratio);
    }

    override fun setImmersiveSystemBar(activity: Activity) {
        delegate.setImmersiveSystemBar(activity);
    }

    override fun setImmersiveSystemBar(activity: Activity, color: Int) {
        delegate.setImmersiveSystemBar(activity, color);
    }

    override fun setImmersiveSystemBar(activity: Activity, color1: Int, color2: Int, ratio: Float) {
        delegate.setImmersiveSystemBar(activity, color1, color2, ratio);
    }
}
