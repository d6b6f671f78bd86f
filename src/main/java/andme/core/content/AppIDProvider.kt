/*
 * Hands out one random id per installation, a UUID without dashes, kept in a private preference
 * file, read once and then served from a volatile cache under double-checked locking.
 */
package andme.core.content

import andme.core.AMCore
import android.content.Context
import java.util.UUID

/** A stable id of this installation, made once and kept in the app's preferences. */
object AppIDProvider {

    private const val SP_NAME = "_am_app_id"
    private const val KEY_UID = "unique_device_id"

    @Volatile
    private var cached: String? = null

    @JvmStatic
    fun getAppUniqueDeviceId(): String {
        cached?.let { return it }
        synchronized(this) {
            cached?.let { return it }
            val sp = AMCore.mApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            var id = sp.getString(KEY_UID, null)
            // A missing or empty stored id is replaced. apply() writes in the background, so later
            // calls are answered by the cache rather than the file.
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "")
                sp.edit().putString(KEY_UID, id).apply()
            }
            cached = id
            return id
        }
    }
}
