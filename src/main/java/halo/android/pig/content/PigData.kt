/*
 * Hands out two persistent identifiers kept in the private preference file pig_pref. Each getter
 * reads its key and, only when the value is null or empty, creates a new value, saves it with
 * apply and returns it. Later calls therefore return the same string until the app data is
 * cleared. The app ID is a random UUID. The device ID is the brand, model, release, current time
 * and a dashless random UUID, passed through Encoders.toMd5.
 */
package halo.android.pig.content

import andme.lang.Encoders

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import java.util.UUID

object PigData
{
    private const val PREF_FILE_NAME = "pig_pref"

    private const val APP_UNIQUE_ID = "pig_app_unique_id"

    private const val DEVICE_UNIQUE_ID = "pig_device_unique_id"

    private fun getPref(ctx: Context): SharedPreferences
    {
        // The application context is used so the same preference file is opened whatever Context
        // the caller passes.
        val appCtx = ctx.applicationContext
        return appCtx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getAppUUID(ctx: Context): String
    {
        val pref = getPref(ctx)
        var uuid = pref.getString(APP_UNIQUE_ID, null)

        if (uuid.isNullOrEmpty())
        {
            uuid = UUID.randomUUID().toString()
            val editor = pref.edit()
            editor.putString(APP_UNIQUE_ID, uuid)
            editor.apply()
        }

        return uuid
    }

    fun getDeviceUUID(ctx: Context): String
    {
        val pref = getPref(ctx)
        var uuid = pref.getString(DEVICE_UNIQUE_ID, null)

        if (uuid.isNullOrEmpty())
        {
            uuid = generateMD5DeviceUUID(ctx)
            val editor = pref.edit()
            editor.putString(DEVICE_UNIQUE_ID, uuid)
            editor.apply()
        }

        return uuid
    }

    private fun generateDeviceUUID(ctx: Context): String
    {
        val sb = StringBuilder(64)
        sb.append(Build.BRAND)
        sb.append("_")
        sb.append(Build.MODEL)
        sb.append("_")
        sb.append(Build.VERSION.RELEASE)
        sb.append("_")
        sb.append(System.currentTimeMillis())
        sb.append(UUID.randomUUID().toString().replace("-", ""))
        return sb.toString()
    }

    private fun generateMD5DeviceUUID(ctx: Context): String
    {
        val uuid = generateDeviceUUID(ctx)
        return Encoders.toMd5(uuid)
    }

    private fun StringBuilder.appendIfNotEmpty(value: String?)
    {
        if (!value.isNullOrEmpty())
        {
            this.append(value)
        }
    }
}
