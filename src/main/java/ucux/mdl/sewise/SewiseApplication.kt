package ucux.mdl.sewise

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ucux.core.app.MdlLifeCycle
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember

/**
 * The member-identity module as MdlLifeCycleManager loads it by name. When the server asks which
 * of the user's identities a request is for, it lists them; picking one confirms it (the request
 * is then retried), closing the list cancels.
 */
class SewiseApplication : MdlLifeCycle {

    override fun onApplicationOnCreate(app: Application) {}

    override fun onUserLogout() {}

    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean = false

    override fun showUserMemberSelect(context: AppCompatActivity, members: List<SwsUserMember>,
                                      listener: UserMemberSelectListener) {
        val names = Array(members.size) { "身份${it + 1}" }
        var confirmed = false
        AlertDialog.Builder(context)
                .setTitle("请选择身份")
                .setItems(names) { dialog, which ->
                    confirmed = true
                    dialog.dismiss()
                    listener.onUserMemberSelectConfirmAndClosed(members[which], context)
                }
                .setOnDismissListener {
                    if (!confirmed) listener.onUserMemberSelectClosed(context)
                }
                .show()
    }
}
