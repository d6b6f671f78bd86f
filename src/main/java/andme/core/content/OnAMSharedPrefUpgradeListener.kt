package andme.core.content

import android.content.SharedPreferences

/** Told when a shared preference file is opened with a newer version than it was saved with. */
fun interface OnAMSharedPrefUpgradeListener {
    fun onAMSharedPrefUpgrade(sp: SharedPreferences, oldVer: Long, newVer: Long)
}
