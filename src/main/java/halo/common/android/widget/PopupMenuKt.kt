/*
 * Uses reflection on an AppCompat PopupMenu's private mPopup helper to force menu icons on or off.
 */
package halo.common.android.widget

import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu

/**
 * Kotlin 扩展函数，为PopupMenu实现图标显示
 */
fun PopupMenu.setForceShowIconCompat(forceShowIcon: Boolean) {
    try {
        val mPopup = this.javaClass.getDeclaredField("mPopup").apply {
            isAccessible = true
        }
        (mPopup.get(this) as MenuPopupHelper).setForceShowIcon(forceShowIcon)
    } catch (e: Exception) {
        // Reflection or cast failures are printed and otherwise ignored.
        e.printStackTrace()
    }
}
