/*
 * Supplies a fragment class looked up by name at runtime, so Class.forName throws
 * ClassNotFoundException when it is absent.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.entity.base.TabApiModel

class GtaForumsTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return Class.forName("com.gta.ygxy.ui.forum.YgxyForumHomeFragment") as Class<out Fragment>
    }
}
