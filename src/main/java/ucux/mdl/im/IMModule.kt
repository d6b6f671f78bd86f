/*
 * The module entry point for instant messaging, which sets up ChatManager with the core image
 * loader when the application is created. User member selection falls back to the default
 * behavior, logout does nothing, and no schema is intercepted.
 */
package ucux.mdl.im

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import ucux.core.content.net.client.UserMemberSelectListener
import ucux.core.v2.Core
import ucux.entity.sws.common.SwsUserMember
import ucux.mdl.chat.ChatManager

@ucux.core.ModuleEntrance
class IMModule: ucux.core.app.MdlLifeCycle {

    override fun showUserMemberSelect(context: AppCompatActivity, members: List<SwsUserMember>, listener: UserMemberSelectListener) {
        super.showUserMemberSelect(context, members, listener)
    }

    override fun onApplicationOnCreate(app: Application) {
        ChatManager.setup(Core.imageLoader)
    }

    override fun onUserLogout() {}


    override fun shouldInterceptSchema(schema: Uri, ctx: Context) = false

}
