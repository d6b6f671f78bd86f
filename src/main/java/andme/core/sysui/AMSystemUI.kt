package andme.core.sysui

import android.app.Activity

/*
 * 系统UI的相关处理
 */
interface AMSystemUI {
    /**
     * 设置状态栏黑色字体图标
     * @param activity 页面
     */
    fun setStatusBarDarkMode(activity: Activity);

    /**
     * 设置状态栏白色字体图标
     * @param activity 页面
     */
    fun setStatusBarLightMode(activity: Activity);

    /**
     * 设置状态栏颜色
     *
     * @param activity activity
     * @param color color
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        // Fixes color2 at 0 and ratio at 0.0f, so a blend of these values gives color1 unchanged.
        setStatusBarColor(activity, color, 0, 0.0f);
    }

    /**
     * 设置状态栏颜色
     * @param activity activity
     * @param color1 开始颜色
     * @param color2 最终颜色
     * @param ratio 过程
     */
    fun setStatusBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float);

    /**
     * 设置导航栏颜色
     * @param activity activity
     * @param color color.
     */
    fun setNavigationBarColor(activity: Activity, color: Int) {
        // Same fallback as the status bar: with color2 0 and ratio 0.0f, only color1 affects a
        // blend.
        setNavigationBarColor(activity, color, 0, 0.0f);
    }

    /**
     * 设置导航栏颜色
     *
     * @param activity activity
     * @param color1 开始颜色
     * @param color2 最终颜色
     * @param ratio 过程
     */
    fun setNavigationBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float);

    /**
     * 设置系统栏颜色
     * @param activity activity
     * @param color color.
     */
    fun setSystemBarColor(activity: Activity, color: Int) {
        // Same fallback: with color2 0 and ratio 0.0f, only color1 affects a blend.
        setSystemBarColor(activity, color, 0, 0.0f);
    }

    /**
     * 设置系统栏颜色
     * @param activity activity
     * @param color1 开始颜色
     * @param color2 最终颜色
     * @param ratio 过程
     */
    fun setSystemBarColor(activity: Activity, color1: Int, color2: Int, ratio: Float);

    /**
     * 设置状态栏透明或是半透明
     *
     * @param activity activity
     */
    fun setImmersiveStatusBar(activity: Activity) {
        // Default methods dispatch virtually, so this reaches the implementation's one-color
        // overload with 0; overriding that overload changes this one too.
        setImmersiveStatusBar(activity, 0);
    }

    /**
     * 设置状态栏和内容之间的颜色
     *
     * @param activity activity
     * @param color    color
     */
    fun setImmersiveStatusBar(activity: Activity, color: Int) {
        setImmersiveStatusBar(activity, color, 0, 0.0f);
    }

    /**
     * 设置状态栏和内容之间的颜色
     *
     * @param activity  activity
     * @param color1  color
     * @param color2  color
     * @param ratio  process
     */
    fun setImmersiveStatusBar(activity: Activity, color1: Int, color2: Int, ratio: Float);

    /**
     * 设置导航栏透明或是半透明
     * @param activity activity
     */
    fun setImmersiveNavigationBar(activity: Activity) {
        // Passes color 0 through the one-color overload before the four-argument form is reached.
        setImmersiveNavigationBar(activity, 0);
    }

    /**
     * 设置导航栏和内容之间的颜色
     * @param activity activity
     * @param color color.
     */
    fun setImmersiveNavigationBar(activity: Activity, color: Int) {
        setImmersiveNavigationBar(activity, color, 0, 0.0f);
    }

    /**
     * 设置导航栏和内容之间的颜色
     *
     * @param activity  activity
     * @param color1  color
     * @param color2  color
     * @param ratio  process
     */
    fun setImmersiveNavigationBar(activity: Activity, color1: Int, color2: Int, ratio: Float);

    /**
     * 设置系统栏透明或是半透明
     * @param activity activity
     */
    fun setImmersiveSystemBar(activity: Activity) {
        // Passes color 0 through the one-color overload before the four-argument form is reached.
        setImmersiveSystemBar(activity, 0);
    }

    /**
     * 设置系统栏和内容之间的颜色
     * @param activity activity
     * @param color color.
     */
    fun setImmersiveSystemBar(activity: Activity, color: Int) {
        setImmersiveSystemBar(activity, color, 0, 0.0f);
    }

    /**
     * 设置系统栏和内容之间的颜色
     *
     * @param activity  activity
     * @param color1  color
     * @param color2  color
     * @param ratio  process
     */
    fun setImmersiveSystemBar(activity: Activity, color1: Int, color2: Int, ratio: Float);
}
