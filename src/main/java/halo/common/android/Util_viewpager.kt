/*
 * Sets ViewPager's private touch-slop field by reflection, printing and swallowing any failure.
 */
package halo.common.android

import androidx.viewpager.widget.ViewPager

@Deprecated("暂不知具体效果")
fun ViewPager.setTouchSlop(touchSlop: Int) {
    try {
        // Reads the private field mTouchSlop by reflection.
        val mFlinger = ViewPager::class.java.getDeclaredField("mTouchSlop")
        mFlinger.isAccessible = true
        mFlinger.setInt(this, touchSlop)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
