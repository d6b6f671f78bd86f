/*
 * Shows a user's topic list as a fragment inside a titled activity. The activity is opened from a
 * view URI carrying a uid query parameter, and that uid is handed to the fragment.
 */
package ucux.app.sns.fblog.topicdisplay.user

import andme.core.AMCore
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.core.content.rout.UxIntent
import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.frame.manager.uri.UriBiz

class UserTopicIndexUI : BaseReplaceToFragmentActivity() {
    companion object {
        @JvmStatic fun newIntent(uid: Long): Intent {
            // newIntent and preInitViews must use the same uid query parameter name.
            val uri = Uri.parse(UriBiz.genUriString("view",
                    "/fblogtopicmore",
                    "uid" to uid.toString()))
            return UxIntent(uri)
        }
    }

    internal var uid: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this
        try {
            // Failures in base setup or status bar theming go to the UI exception handler instead
            // of propagating.
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    override fun preInitViews() {
        super.preInitViews()
        // A missing or empty uid becomes an empty string, so toLong throws NumberFormatException.
        // A URI with no data fails at the !! check.
        uid = intent.data!!.getQueryParameter("uid").orEmpty().toLong()
    }

    override fun getContentFragment(): Fragment = UserTopicIndexFragment.newInstance(uid)

    override fun getNavigationTitle(): String = "更多话题"
}
