/*
 * Maps a tab described by TabApiModel to DiscoverFragment, inheriting the base tab-ID arguments
 * and click handling unchanged.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.fragment.DiscoverFragment
import ucux.entity.base.TabApiModel

class SubAppTab (data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return DiscoverFragment::class.java
    }
}
