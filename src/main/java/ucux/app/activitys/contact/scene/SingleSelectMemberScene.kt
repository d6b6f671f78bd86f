/*
 * Configures the contact list for picking one member. The list stays in Normal state. A tap
 * returns that member as JSON under "extra_data" with RESULT_OK and closes the activity. Back is
 * visible, "more" is hidden, and the scene reports type 1.
 */
package ucux.app.activitys.contact.scene

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member
import ucux.lib.convert.toJson

class SingleSelectMemberScene : MemberScene() {
    override val adapterState get() = ContactAdapter.AdapterState.Normal

    override fun onMemberClick(ctx: FragmentActivity, member: Member, view: View) {
        val data = Intent().putExtra("extra_data", member.toJson())
        // The result is set before finish so the caller receives it when the activity closes.
        ctx.setResult(Activity.RESULT_OK, data)
        ctx.finish()
    }

    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.VISIBLE
    }

    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.GONE
    }

    override val sceneType: Int
        get() = 1
}
