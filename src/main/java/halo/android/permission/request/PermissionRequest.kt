/*
 * Collects the permissions and outcome actions through chained setters, then runs the request
 * through a caller and a checker. Control passes in steps: the checker filters out granted
 * permissions, the caller asks for the rest, and an optional setting render may send the user to
 * the app's settings screen. Each action is optional and is skipped when unset.
 */
package halo.android.permission.request

import halo.android.permission.HaloPermission
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.setting.PermissionSetting
import halo.android.permission.setting.SettingRender
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A request for [permissions]: the ones already granted are not asked again; when all are
 * granted the grant action runs, otherwise the setting render (if any) may send the user to the
 * settings screen, after which the permissions are checked once more before the deny action runs.
 */
class PermissionRequest(permissions: Array<out String>) {

    private val permissions: List<String> = permissions.toList()
    private var grandAction: GrandAction? = null
    private var denyAction: DenyAction? = null
    private var settingRender: SettingRender? = null

    /**
     * Sets both actions to the one listener; a later setGrandAction or setDenyAction replaces just
     * that half.
     */
    fun setListener(listener: PermissionListener): PermissionRequest {
        grandAction = listener
        denyAction = listener
        return this
    }

    fun setGrandAction(action: GrandAction): PermissionRequest {
        grandAction = action
        return this
    }

    fun setDenyAction(action: DenyAction): PermissionRequest {
        denyAction = action
        return this
    }

    fun setSettingRender(render: SettingRender): PermissionRequest {
        settingRender = render
        return this
    }

    fun request(activity: FragmentActivity) =
        request(HaloPermission.newFragmentCaller(activity), HaloPermission.newStandardChecker())

    fun request(fragment: Fragment) =
        request(HaloPermission.newFragmentCaller(fragment), HaloPermission.newStandardChecker())

    fun request(caller: PermissionCaller, checker: PermissionChecker) {
        val ctx = caller.context
        // Only the missing permissions go to the system. If all are granted, no dialog shows and
        // the grant action runs at once.
        val missing = permissions.filterNot { checker.isPermissionGranted(ctx, it) }
        if (missing.isEmpty()) {
            // The grant action gets every permission asked for, not just the ones missing.
            grandAction?.onPermissionGrand(permissions)
            return
        }
        // Only the denied list decides the outcome; the granted list from the caller is not used.
        caller.requestPermissions(missing.toTypedArray()) { _, denied ->
            if (denied.isEmpty()) {
                grandAction?.onPermissionGrand(permissions)
                return@requestPermissions
            }
            val render = settingRender
            if (render == null) {
                // With no render, the denied permissions go straight to the deny action.
                denyAction?.onPermissionDenied(denied)
                return@requestPermissions
            }
            render.show(ctx, denied, object : SettingRender.Process {
                override fun onNext() {
                    caller.startForResult(PermissionSetting.obtainSettingIntent(ctx)) {
                        // After the settings screen, every permission is checked again, so one
                        // turned off there is reported too.
                        val stillDenied = permissions.filterNot { checker.isPermissionGranted(ctx, it) }
                        if (stillDenied.isEmpty()) grandAction?.onPermissionGrand(permissions)
                        else denyAction?.onPermissionDenied(stillDenied)
                    }
                }

                override fun onCancel() {
                    // Cancelling reports the permissions denied by the system request.
                    denyAction?.onPermissionDenied(denied)
                }
            })
        }
    }
}
