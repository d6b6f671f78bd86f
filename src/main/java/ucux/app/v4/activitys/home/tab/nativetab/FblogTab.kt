/*
 * Maps a tab described by TabApiModel to CircleFragment, inheriting the base tab-ID arguments and
 * click handling unchanged.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.fragment.CircleFragment
import ucux.entity.base.TabApiModel

class FblogTab(data: TabApiModel): NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return CircleFragment::class.java
    }
}
