/*
 * Base for home tabs: each subclass names the fragment shown for one TabApiModel, while this class
 * supplies default fragment arguments carrying the tab ID, a click action opening
 * NativeTabActivity for the tab, and a two-state icon drawable.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.NativeTabActivity
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.entity.base.TabApiModel
import ucux.frame.manager.SkinRes
import ucux.lib.util.SkinUtil

abstract class NativeTab(val data: TabApiModel) {

    open fun getFragmentArguments(): Bundle? {
        // Default arguments hold only data.tabID under EXTRA_TAB_ID; subclasses that override lose
        // this entry.
        return Bundle().apply { putLong(EXTRA_TAB_ID, data.tabID) }
    }

    abstract fun getFragmentClass(): Class<out Fragment>

    open fun isNativeTab(): Boolean {
        return true
    }

    open fun onTabClickShowInMore(ctx: Context) {
        // With a non-Activity context, such as an application context, the click does nothing.
        if (ctx is Activity) {
            ctx.startActivity(NativeTabActivity.newIntent(ctx, data))
        }
    }

    fun getTabImageDrawable(context: Context, defRes: Int, focusRes: Int, tint: Boolean): Drawable {
        var drawable: Drawable = SkinRes.buildMainTabSelectDrawableState(context, defRes, focusRes)
        // Tinting applies the shared tab color state list on top of the default and focused
        // images.
        if (tint)
            drawable = SkinUtil.tintDrawable(drawable, TabUtil.getTabImageColorStateList(context))
        return drawable
    }

    companion object {

        const val EXTRA_TAB_ID = "TAB_ID"

    }
}
