/*
 * Returns a non-empty JSON string to the caller of the hosting activity as an OK result under
 * "extra_data" and then finishes that activity, both on the UI thread; null or empty input does
 * nothing.
 */
package ucux.app.browser.v2

import andme.core.AMCore

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import ucux.core.content.invokeOnUiThreadSafely

/**
 *  describe: 处理Inner Browser Js接入
 */
class BrowserSchemaProcessor(val activity: FragmentActivity?) {

    fun setResultForPluginContent(json: String?) {
        val DEBUG = AMCore.isDebuggable()
        try {
            //处理JSON数据返回逻辑
            if (json.isNullOrEmpty()) return
            activity.invokeOnUiThreadSafely {
                val resultIntent = Intent()
                resultIntent.putExtra("extra_data", json)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }
        } catch (e: Throwable) {
            // Stack traces print only in debug builds, but every failure still reaches the shared
            // handler.
            if (DEBUG) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }
}
