/*
 * Adds run extensions that start a PermissionRequest through a fragment caller for an activity or
 * fragment, checking with the shared CorePerm.checker.
 */
@file:JvmName("CorePermKt")

package ucux.core.app.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import halo.android.permission.HaloPermission
import halo.android.permission.request.PermissionRequest

fun PermissionRequest.run(activity: FragmentActivity){
    request(HaloPermission.newFragmentCaller(activity), CorePerm.checker)
}

fun PermissionRequest.run(fragment: Fragment){
    request(HaloPermission.newFragmentCaller(fragment), CorePerm.checker)
}
