/*
 * Keeps boolean flags in a private preferences file reached through CoreApp's instance. Writes use
 * apply, which saves asynchronously. clear removes every key, so getValue then returns defaults.
 */
package ucux.mdl.media

import android.content.Context
import ucux.core.app.CoreApp

object HelpCaseHelper {
    private const val FILE_NAME = "mdl_media_help_case"

    fun getValue(key: String, defValue: Boolean = false): Boolean {
        return CoreApp.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(key, defValue)
    }

    fun setValue(key: String, value: Boolean) {
        val editor = CoreApp.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }


    fun clear() {
        val editor = CoreApp.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.apply()
    }
}
