/*
 * Maps a tab described by TabApiModel to MineFragment, inheriting the base tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.user.mine.MineFragment
import ucux.entity.base.TabApiModel

class MineTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return MineFragment::class.java
    }
}
