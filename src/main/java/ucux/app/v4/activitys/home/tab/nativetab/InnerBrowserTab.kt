/*
 * Shows the tab's URL in an embedded browser fragment and reports itself as non-native; the class
 * is open so subclasses can reuse this.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.uri.UriResolver
import ucux.entity.base.TabApiModel

open class InnerBrowserTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return InnerBrowserFragment::class.java
    }

    override fun getFragmentArguments(): Bundle? {
        // Replaces the base arguments, so the fragment gets data.url but no EXTRA_TAB_ID entry.
        return InnerBrowserFragment.newArgs(InnerBrowserEntity(data.url), true, true)
    }

    override fun onTabClickShowInMore(ctx: Context) {
        // Resolves data.url through UriResolver instead of starting NativeTabActivity, and needs
        // no Activity context.
        UriResolver.resolver(ctx, data.url)
    }

    override fun isNativeTab(): Boolean {
        return false
    }
}
