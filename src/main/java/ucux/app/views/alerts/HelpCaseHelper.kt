/*
 * Keeps per-key boolean flags in one private SharedPreferences file and uses them to decide
 * whether a help dialog still needs showing. A HelpDialog opens only while its key reads false,
 * and clear wipes every flag at once.
 */
package ucux.app.views.alerts

import android.content.Context

import ucux.core.app.CoreApp

/**
 * SharedPreferences的助手类...
 */
object HelpCaseHelper {
    private val FILE_NAME_PRE = "help_guid" //文件名前辍

    /**
     * A key that was never written reads as false, so a new help key counts as not yet shown.
     */
    fun getValue(key: String): Boolean {
        val sp = CoreApp.instance().getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE)
        return sp.getBoolean(key, false)
    }

    fun setValue(key: String, value: Boolean) {
        val sp = CoreApp.instance().getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun clear() {
        val sp = CoreApp.instance().getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * This method only reads the flag; the key is handed to the dialog through setShowKey.
     */
    fun showHelpDialog(context: Context, imgRes: Int, key: String, listener: HelpDialog.OnHelpDialogListener) {
        if (!getValue(key)) {
            HelpDialog(context, imgRes, listener).setShowKey(key).show()
        }
    }
}
