/*
 * Maps a tab described by TabApiModel to ForumHomeFragment, inheriting the base tab-ID arguments
 * and click handling unchanged.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.entity.base.TabApiModel
import ucux.mdl.ygxy.forum.ui.home.ForumHomeFragment

class ForumsTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return ForumHomeFragment::class.java
    }
}
