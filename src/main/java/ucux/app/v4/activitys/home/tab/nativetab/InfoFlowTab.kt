/*
 * Maps a tab described by TabApiModel to InfoFlowFragment, inheriting the base tab-ID arguments
 * and click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.infoflow.InfoFlowFragment
import ucux.entity.base.TabApiModel

class InfoFlowTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return InfoFlowFragment::class.java
    }
}
