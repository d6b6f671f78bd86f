/*
 * Wraps an Intent whose action is INTENT_ACTION_VIEW. It can check whether any activity resolves
 * it, and it can start itself from an Activity, Fragment or Context.
 */
package ucux.core.content.rout

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment

class UxIntent : Intent {
    constructor() : super(INTENT_ACTION_VIEW)
    constructor(uri: Uri) : super(INTENT_ACTION_VIEW, uri)

    /**
     * Returns true when at least one activity matches with MATCH_DEFAULT_ONLY. Checking this
     * before navigation avoids the ActivityNotFoundException that startActivity throws when
     * nothing resolves.
     */
    fun isFount(ctx: Context): Boolean {
        val pm = ctx.packageManager
        val infos = pm.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
        return infos.size > 0
    }

    fun navigation(activity: Activity) {
        activity.startActivity(this)
    }

    fun navigation(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(this, requestCode)
    }

    fun navigation(fragment: Fragment) {
        fragment.startActivity(this)
    }

    fun navigation(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(this, requestCode)
    }

    /**
     * An Activity context is passed to the Activity overload. An Application needs
     * FLAG_ACTIVITY_NEW_TASK because it has no task of its own. Any other Context type throws.
     */
    fun navigation(ctx: Context) {
        when (ctx) {
            is Activity -> navigation(ctx)

            is Application -> {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(this)
            }
            else -> throw IllegalArgumentException("unsupport type:ctx is ${ctx.javaClass}")
        }
    }
}
