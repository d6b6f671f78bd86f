/*
 * Declares permission checks, and permission requests made from a fragment or an activity host,
 * with results reported through callbacks that take lists of permission strings.
 */
package quateria.core.permission

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Checks and requests runtime permissions. */
interface AMPermission {

    fun isPermissionGranted(ctx: Context, permission: String): Boolean

    fun requestPermissions(fragment: Fragment, permissions: Array<String>, onGrand: (List<String>) -> Unit)

    /**
     * The request overloads differ only by host and by whether a second callback is passed.
     */
    fun requestPermissions(fragment: Fragment, permissions: Array<String>, onGrand: (List<String>) -> Unit, onDenied: (List<String>) -> Unit)

    fun requestPermissions(fragmentActivity: FragmentActivity, permissions: Array<String>, onGrand: (List<String>) -> Unit)

    fun requestPermissions(fragmentActivity: FragmentActivity, permissions: Array<String>, onGrand: (List<String>) -> Unit, onDenied: (List<String>) -> Unit)
}
