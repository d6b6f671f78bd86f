/*
 * Delegates every SharedPreferences call to the named platform file and, on construction, compares
 * the app's current version code with the one stored under _sp_version_code. If the current one is
 * higher, it saves the new code and calls the listener with the old and new codes, so on first use
 * the old code is 0.
 */
package halo.android.pig.content

import andme.core.content.OnAMSharedPrefUpgradeListener

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

internal class SharedPreferencesInternal(
    ctx: Context,
    name: String,
    mode: Int,
    onUpdate: OnAMSharedPrefUpgradeListener?
) : SharedPreferences by ctx.getSharedPreferences(name, mode)
{
    init
    {
        val pm = ctx.packageManager
        val info = pm.getPackageInfo(ctx.packageName, 0)
        val versionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
            else info.versionCode.toLong()

        val code = getLong("_sp_version_code", 0)

        if (versionCode > code)
        {
            edit().putLong("_sp_version_code", versionCode).apply()
            onUpdate?.onAMSharedPrefUpgrade(this, code, versionCode)
        }
    }
}
