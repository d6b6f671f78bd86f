/*
 * Maps a tab described by TabApiModel to ContactFragment, inheriting the base tab-ID arguments and
 * click handling.
 */
package ucux.app.v4.activitys.home.tab.nativetab

import androidx.fragment.app.Fragment
import ucux.app.activitys.contact.ContactFragment
import ucux.entity.base.TabApiModel

class ContactTab(data: TabApiModel) : NativeTab(data) {
    override fun getFragmentClass(): Class<out Fragment> {
        return ContactFragment::class.java
    }
}
