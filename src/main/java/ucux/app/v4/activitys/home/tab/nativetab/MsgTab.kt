/*
 * Maps a tab described by TabApiModel to MsgFragment, inheriting the base tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.fragment.MsgFragment
import ucux.entity.base.TabApiModel

class MsgTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return MsgFragment::class.java
    }
}
