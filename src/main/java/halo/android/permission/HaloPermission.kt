/*
 * Builds the two halves of a permission request: a caller that asks the system through a fragment,
 * and a checker that reads what is already granted. PermissionRequest.request takes one of each.
 */
package halo.android.permission

import halo.android.permission.caller.FragmentPermissionCaller
import halo.android.permission.caller.PermissionCaller
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.checker.StandardChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object HaloPermission {

    /**
     * Uses the activity's support fragment manager, so the holder fragment is added to the
     * activity itself.
     */
    @JvmStatic
    fun newFragmentCaller(activity: FragmentActivity): PermissionCaller =
        FragmentPermissionCaller(activity, activity.supportFragmentManager)

    /**
     * Uses the child fragment manager, so the holder lives under this fragment; requireContext
     * throws while the fragment is not attached.
     */
    @JvmStatic
    fun newFragmentCaller(fragment: Fragment): PermissionCaller =
        FragmentPermissionCaller(fragment.requireContext(), fragment.childFragmentManager)

    @JvmStatic
    fun newStandardChecker(): PermissionChecker = StandardChecker()
}
