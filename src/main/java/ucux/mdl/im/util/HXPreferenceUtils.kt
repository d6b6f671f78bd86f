package ucux.mdl.im.util

import android.content.Context
import android.content.SharedPreferences
import ucux.core.app.CoreApp

/**
 * The chat settings the user keeps on this device.
 */
class HXPreferenceUtils private constructor(private val prefs: SharedPreferences) {

    var settingAllowChatroomOwnerLeave: Boolean
        get() = prefs.getBoolean(KEY_ALLOW_CHATROOM_OWNER_LEAVE, true)
        set(value) = prefs.edit().putBoolean(KEY_ALLOW_CHATROOM_OWNER_LEAVE, value).apply()

    companion object {
        private const val PREF_NAME = "hx_chat_settings"
        private const val KEY_ALLOW_CHATROOM_OWNER_LEAVE = "allow_chatroom_owner_leave"

        @Volatile
        private var instance: HXPreferenceUtils? = null

        @JvmStatic
        fun getInstance(): HXPreferenceUtils = instance ?: synchronized(this) {
            instance ?: HXPreferenceUtils(CoreApp.instance()
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)).also { instance = it }
        }
    }
}
