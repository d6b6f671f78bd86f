/*
 * Maps a tab to IndexFragment, the same fragment HomeMsgTab and HomeTab use, with the base tab-ID
 * arguments.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.v4.activitys.home.index.IndexFragment
import ucux.entity.base.TabApiModel

class HomeAppTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return IndexFragment::class.java
    }
}
