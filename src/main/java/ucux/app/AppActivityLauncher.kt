/*
 * Builds intents for the login, package-download and in-app browser screens, and starts them
 * through one gate. Each builder adds FLAG_ACTIVITY_NEW_TASK only when the context is not an
 * Activity, because Android needs a new task to start an activity from a non-activity context.
 * startIntent starts an intent only when ignoreFocus is true or the app is in the foreground, and
 * drops a login intent whose caller is already LoginActivity.
 */
package ucux.app

import android.app.Activity
import android.content.Context
import android.content.Intent

import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.v4.activitys.login.LoginActivity
import ucux.app.v4.activitys.sys.DownloadUXActivity
import ucux.core.app.CoreApp

object AppActivityLauncher {

    /**
     * When ignoreFocus is false and the app is in the background, the intent is silently dropped
     * and nothing is started.
     */
    fun startIntent(ctx: Context, it: Intent, ignoreFocus: Boolean = true) {
        if (ignoreFocus || CoreApp.instance().isForeground()) {
            // Do not reopen the login screen on top of itself
            if (ctx is LoginActivity) {
                val cls = LoginActivity::class.java.name
                // An implicit intent has no component, so the comparison is against null and the
                // intent is still started.
                if (cls == it.component?.className) return
            }
            ctx.startActivity(it)
        }
    }

    fun newLoginIntent(ctx: Context, launcherType: Int, extraMsg: String = ""): Intent {
        return Intent(ctx, LoginActivity::class.java).apply {
            // extra_type is always set; extra_string is added only for a non-empty message, so
            // with the default "" the receiver finds no such extra.
            putExtra("extra_type", launcherType)
            if (extraMsg.isNotEmpty()) {
                putExtra("extra_string", extraMsg)
            }
            if (ctx is Activity)
                // CLEAR_TOP finishes any activities above an existing LoginActivity in the task
                // instead of stacking a second one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            else
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Same flags as the overload above but with no extras.
     */
    fun newLoginIntent(ctx: Context): Intent {
        return Intent(ctx, LoginActivity::class.java).apply {
            if (ctx is Activity)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            else
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun newDownloadApkIntent(ctx: Context, isAutoDown: Boolean): Intent {
        return Intent(ctx, DownloadUXActivity::class.java).apply {
            putExtra("extra_boolean", isAutoDown)
            if (ctx is Activity)
                // SINGLE_TOP reuses DownloadUXActivity when it is already on top, rather than
                // creating another instance.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            else
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun newBrowserIntent(ctx: Context, url: String): Intent {
        return InnerBrowserActivity.newIntent(ctx, url, false).apply {
            // extra_type is set after InnerBrowserActivity.newIntent returns, so it replaces any
            // value that call may have put there.
            putExtra("extra_type", InnerBrowserActivity.TYPE_SERVER_MAINTAIN)
            if (ctx is Activity)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            else
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

}
