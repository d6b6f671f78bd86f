package halo.android.permission.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The system screen where the user changes this app's permissions. */
object PermissionSetting {

    @JvmStatic
    fun obtainSettingIntent(ctx: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
            .apply { if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}

/** Explains denied permissions to the user before sending them to the settings screen. */
interface SettingRender {

    fun show(ctx: Context, permission: List<String>, process: Process)

    /** The user's answer: go to the settings ([onNext]) or give up ([onCancel]). */
    interface Process {
        fun onNext()
        fun onCancel()
    }
}
