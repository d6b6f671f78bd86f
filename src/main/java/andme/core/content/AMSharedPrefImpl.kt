/*
 * Wraps the named platform preferences and compares the stored version with the requested one on
 * construction.
 */
package andme.core.content

import android.content.Context
import android.content.SharedPreferences

class AMSharedPrefImpl(
	ctx: Context,
	name: String,
	version: Long,
	mode: Int,

	onUpdate: OnAMSharedPrefUpgradeListener?
) :
	SharedPreferences by ctx.getSharedPreferences(name, mode) {


	init {
		val oldVersion = getLong(SHARED_PREF_VERSION_CODE, 0)
		// A missing key reads as 0, so a first open with version 1 upgrades 0→1.
		if (version > oldVersion) {
			edit().putLong(SHARED_PREF_VERSION_CODE, version).apply()
			onUpdate?.onAMSharedPrefUpgrade(this, oldVer = oldVersion, newVer = version)
		}
	}
}
