/*
 * Checks a single permission name with ContextCompat; group names are not expanded here.
 */
package halo.android.permission.common

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object Util {

    @JvmStatic
    fun isPermissionGranted(ctx: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
}
