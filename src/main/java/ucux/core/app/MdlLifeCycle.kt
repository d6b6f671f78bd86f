package ucux.core.app

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember

/**
 * Life-cycle contract of module(`ucux-mdl`)
 */
interface MdlLifeCycle {

    /**
     * Receives the Application itself, so the work done here is not tied to an activity.
     */
    fun onApplicationOnCreate(app: Application)

    fun onUserLogout()

    /**
     * entry for the scheme processing of module(`ucux-mdl`)
     *
     * @param schema the input scheme
     * @param ctx a valid context
     * @return `true` if you really need entry the scheme, others otherwise.
     */
    fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean

    /**
     * The empty default body means modules without member selection need not override it.
     */
    fun showUserMemberSelect(context: AppCompatActivity, members: List<SwsUserMember>, listener: UserMemberSelectListener) {
    }
}
