/*
 * Checks and requests Android runtime permissions through the HaloPermission library. One standard
 * checker is shared by the check and by every request. The four public overloads differ only in
 * whether the host is a Fragment or a FragmentActivity and whether a deny callback is given. Each
 * one copies the permission array, builds a fragment caller for the host, and hands off to
 * requestPermissionsInternal. That method turns the Kotlin lambdas into the library's action
 * objects and runs the request.
 */
package quateria.core.permission

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import halo.android.permission.HaloPermission
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.request.DenyAction
import halo.android.permission.request.GrandAction
import halo.android.permission.request.PermissionRequest

object AMPermissionImpl : AMPermission {

    override fun isPermissionGranted(ctx: Context, permission: String): Boolean {
        return checker.isPermissionGranted(ctx, permission)
    }

    private fun requestPermissionsInternal(
            caller: PermissionCaller,
            permissions: Array<String>,
            onGrand: (List<String>) -> Unit,
            onDenied: ((List<String>) -> Unit)?
    ) {
        // The grant action is always attached. It forwards the permission list the library reports
        // straight to onGrand.
        val request = PermissionRequest(permissions)
                .setGrandAction(object : GrandAction {
                    override fun onPermissionGrand(permissions: List<String>) {
                        onGrand.invoke(permissions)
                    }
                })
        // With a null onDenied, no deny action is set on the request at all.
        onDenied?.let {
            request.setDenyAction(object : DenyAction {
                override fun onPermissionDenied(permissions: List<String>) {
                    it.invoke(permissions)
                }
            })
        }
        // Runs with the same checker that isPermissionGranted uses, so checks and requests judge
        // grant state alike.
        request.request(caller, checker)
    }

    override fun requestPermissions(
            fragment: Fragment,
            permissions: Array<String>,
            onGrand: (List<String>) -> Unit
    ) {
        requestPermissionsInternal(
                HaloPermission.newFragmentCaller(fragment),
                permissions.copyOf(),
                onGrand,
                null
        )
    }

    override fun requestPermissions(
            fragment: Fragment,
            permissions: Array<String>,
            onGrand: (List<String>) -> Unit,
            onDenied: (List<String>) -> Unit
    ) {
        requestPermissionsInternal(
                HaloPermission.newFragmentCaller(fragment),
                permissions.copyOf(),
                onGrand,
                onDenied
        )
    }

    override fun requestPermissions(
            fragmentActivity: FragmentActivity,
            permissions: Array<String>,
            onGrand: (List<String>) -> Unit
    ) {
        requestPermissionsInternal(
                HaloPermission.newFragmentCaller(fragmentActivity),
                permissions.copyOf(),
                onGrand,
                null
        )
    }

    override fun requestPermissions(
            fragmentActivity: FragmentActivity,
            permissions: Array<String>,
            onGrand: (List<String>) -> Unit,
            onDenied: (List<String>) -> Unit
    ) {
        requestPermissionsInternal(
                HaloPermission.newFragmentCaller(fragmentActivity),
                permissions.copyOf(),
                onGrand,
                onDenied
        )
    }

    /**
     * Declared last, but only read from method bodies, which run after the object is initialised.
     */
    private val checker = HaloPermission.newStandardChecker()
}
