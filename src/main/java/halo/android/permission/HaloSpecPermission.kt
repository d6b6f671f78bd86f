/*
 * Asks for the special permission to install other apps. Both public overloads build a fragment
 * caller and hand it to one private method, which answers at once when the permission is already
 * usable. Otherwise it opens the system settings screen and checks again when the user comes back.
 */
package halo.android.permission

import halo.android.permission.caller.PermissionCaller
import halo.android.permission.spec.SpecialListener
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Special permissions, granted by the user in a settings screen. */
object HaloSpecPermission {

    @JvmStatic
    fun requestAppUnknownSource(activity: FragmentActivity, listener: SpecialListener) =
        requestAppUnknownSource(HaloPermission.newFragmentCaller(activity), listener)

    @JvmStatic
    fun requestAppUnknownSource(fragment: Fragment, listener: SpecialListener) =
        requestAppUnknownSource(HaloPermission.newFragmentCaller(fragment), listener)

    /** Installing other apps: granted at once before API 26, else asked in the settings screen. */
    private fun requestAppUnknownSource(caller: PermissionCaller, listener: SpecialListener) {
        // The caller's context supplies both the package manager and this app's package name.
        val ctx = caller.context
        // Before API 26 there is no per-app switch, so the request counts as granted without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ctx.packageManager.canRequestPackageInstalls()) {
            listener.onSpecialGrand()
            return
        }
        // The package URI opens the settings screen on this app's own entry.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + ctx.packageName))
        // The result code of the settings screen is not used: the package manager is asked again
        // after the user returns, and its answer decides grant or deny.
        caller.startForResult(intent) {
            if (ctx.packageManager.canRequestPackageInstalls()) listener.onSpecialGrand()
            else listener.onSpecialDeny()
        }
    }
}
