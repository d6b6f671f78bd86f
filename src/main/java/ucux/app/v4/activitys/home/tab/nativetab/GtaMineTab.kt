/*
 * Maps a tab described by TabApiModel to UserCenterFragment, inheriting the base tab-ID arguments
 * and click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.entity.base.TabApiModel
import ucux.mdl.ygxy.mine.UserCenterFragment

class GtaMineTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return UserCenterFragment::class.java
    }
}
