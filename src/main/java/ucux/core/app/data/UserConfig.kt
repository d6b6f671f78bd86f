/*
 * Builds per-user preference file names by appending the user id to a fixed prefix.
 */
package ucux.core.app.data

import ucux.mgr.cache.AppDataCache

object UserConfig {

    private const val preferences_name_pref = "user_cache_"

    @JvmStatic
    fun getUserPreferencesFileName(uid: Long): String {
        return preferences_name_pref + uid
    }


    @JvmStatic
    fun getCurrentUserPreferencesFileName(): String {
        // Uses the uid cached in AppDataCache.
        val cache = AppDataCache.instance()
        return getUserPreferencesFileName(cache.uid)
    }

}
