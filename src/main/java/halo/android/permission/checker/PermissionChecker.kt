/*
 * Tells whether a permission, or a permission group, is granted to the app. A group name is
 * expanded through a fixed table, and every member must be granted; any other name is checked by
 * itself.
 */
package halo.android.permission.checker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Tells whether a permission is granted. */
interface PermissionChecker {
    fun isPermissionGranted(ctx: Context, permission: String): Boolean
}

/**
 * Asks the system. A permission group counts as granted when all the permissions this library
 * knows in it are granted.
 */
internal class StandardChecker : PermissionChecker {

    override fun isPermissionGranted(ctx: Context, permission: String): Boolean {
        // For example, the storage group is granted only when both read and write external storage
        // are. A name missing from GROUPS, plain or group, is checked as given.
        val members = GROUPS[permission] ?: listOf(permission)
        return members.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }
    }

    companion object {
        /**
         * Lists only the groups and members known here, so a group counts as granted when these
         * listed members are, whatever else the system puts in it.
         */
        private val GROUPS = mapOf(
            Manifest.permission_group.STORAGE to listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            Manifest.permission_group.CAMERA to listOf(Manifest.permission.CAMERA),
            Manifest.permission_group.MICROPHONE to listOf(Manifest.permission.RECORD_AUDIO),
            Manifest.permission_group.LOCATION to listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            Manifest.permission_group.CONTACTS to listOf(Manifest.permission.READ_CONTACTS)
        )
    }
}
