/*
 * Configures the default member-list scene: scene type 0, the more button hidden, the back button
 * shown, the adapter in Normal state and long press enabled. Click and long-click handling is
 * delegated to a MemberSceneShare instance, and both act only once mDependentView is set.
 */
package ucux.app.activitys.contact.scene

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

class ContactMemberScene : MemberScene() {

    var mDependentView: ContactMemberSceneView? = null

    override val sceneType: Int
        get() = 0

    val shareCode = MemberSceneShare()

    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.GONE
    }


    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.VISIBLE
    }

    override val enableMemberLongClick: Boolean
        get() = true


    override val adapterState: ContactAdapter.AdapterState
        get() = ContactAdapter.AdapterState.Normal

    override fun onMemberClick(ctx: FragmentActivity, member: Member, view: View) {
        // Clicks are ignored while mDependentView is null, and only the long-click path passes the
        // view on to shareCode.
        mDependentView?.let {
            shareCode.onMemberClick(ctx, member)
        }
    }

    override fun onMemberLongClick(ctx: FragmentActivity, member: Member) {
        mDependentView?.let {
            shareCode.onMemberLongClick(ctx, gid, member, it)
        }
    }
}
