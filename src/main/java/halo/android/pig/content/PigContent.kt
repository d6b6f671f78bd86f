/*
 * Provides a Context extension that opens a SharedPreferences file whose wrapper checks the stored
 * app version code on creation and can call an upgrade listener.
 */
@file:JvmName("PigContent")

package halo.android.pig.content

import andme.core.content.OnAMSharedPrefUpgradeListener

import android.content.Context
import android.content.SharedPreferences

@JvmOverloads
fun Context.getPigSharedPreference(
    name: String,
    mode: Int,
    onUpgrade: OnAMSharedPrefUpgradeListener? = null
): SharedPreferences
{
    return SharedPreferencesInternal(this, name, mode, onUpgrade)
}

private const val SHARED_PREFERENCE_VERSION_CODE = "_sp_version_code"
