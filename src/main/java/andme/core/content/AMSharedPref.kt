/*
 * Provides an edit helper that applies edits in the background, and a factory returning
 * preferences that store a version and report upgrades.
 */
@file:JvmName("AMSharedPref")
@file:JvmMultifileClass

package andme.core.content

import android.content.Context
import android.content.SharedPreferences

inline fun SharedPreferences.edit(crossinline action: (SharedPreferences.Editor) -> Unit) {
	val editor = edit()
	action(editor)
	// apply persists asynchronously, so this returns before the write finishes.
	editor.apply()
}

// version key
const val SHARED_PREF_VERSION_CODE = "_am_sp_version_code"

/**
 * @param version version code, used to execute upgrading.
 */
@JvmOverloads
fun Context.getSharedPrefAM(
	name: String,
	version: Long = 1L,
	mode: Int = Context.MODE_PRIVATE,
	onUpgrade: OnAMSharedPrefUpgradeListener? = null
): SharedPreferences =
	AMSharedPrefImpl(this, name, version, mode, onUpgrade)
