package andme.core.content

import android.content.SharedPreferences

/**
 * an interface to extends your shared preferences
 */
interface AMSharePrefProvider {
	/**
	 * Preferences store that implementers expose, so callers reach it through this one property.
	 */
	val pref: SharedPreferences
}
