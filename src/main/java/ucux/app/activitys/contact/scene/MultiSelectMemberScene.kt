/*
 * Configures the contact list for picking several members. The adapter runs in Edit state, a row
 * tap toggles that row's checkbox, the back control is hidden, and the "more" control shows a
 * confirm label. The scene reports type 2.
 */
package ucux.app.activitys.contact.scene

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

class MultiSelectMemberScene : MemberScene() {
    override val adapterState get() = ContactAdapter.AdapterState.Edit

    override fun onMemberClick(ctx: FragmentActivity, member: Member, view: View) {
        // The row's tag holds its ViewHolder. Clicking the checkbox runs its normal toggle
        // handling, and rows without a ViewHolder tag or checkbox are ignored.
        val holder = view.tag
        if (holder is ContactAdapter.ViewHolder) {
            holder.mCheckBox?.performClick()
        }
    }

    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.GONE
    }

    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.VISIBLE
        navMore.text = "确定"
    }

    override val sceneType: Int
        get() = 2
}
