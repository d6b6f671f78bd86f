package halo.android.integration.qq.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import halo.android.integration.qq.QQ
import halo.android.integration.qq.model.QQApiResult

/**
 * Shares to QQ for one app id. The QQ open SDK is not available here, so a share goes to the QQ
 * app as a plain text share; without the QQ app the listener is told it failed.
 */
class QQAction internal constructor(val appId: String?) {

    private fun share(activity: Activity, bundle: Bundle, listener: QQShareListener?) {
        val text = listOfNotNull(
            bundle.getString(QQ.KEY_TITLE), bundle.getString(QQ.KEY_SUMMARY), bundle.getString(QQ.KEY_TARGET_URL)
        ).filter { it.isNotEmpty() }.joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage(QQ.QQ_PACKAGE)
        try {
            activity.startActivity(intent)
            listener?.onQQShareSuccess()
        } catch (e: ActivityNotFoundException) {
            listener?.onQQApiFailed(QQApiResult(QQ.ERROR_NOT_INSTALLED, "QQ未安装", e.message))
        }
    }

    fun shareToQQ(activity: Activity, bundle: Bundle, listener: QQShareListener?) = share(activity, bundle, listener)

    fun shareToQZone(activity: Activity, bundle: Bundle, listener: QQShareListener?) = share(activity, bundle, listener)

    /** Results come back through the share itself; nothing is pending here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
