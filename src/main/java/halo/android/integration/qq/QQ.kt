package halo.android.integration.qq

import android.app.Activity
import android.os.Bundle
import halo.android.integration.qq.impl.QQAction

/** Sharing to QQ. */
object QQ {

    const val QQ_PACKAGE = "com.tencent.mobileqq"
    const val ERROR_NOT_INSTALLED = -1

    const val KEY_TITLE = "title"
    const val KEY_TARGET_URL = "targetUrl"
    const val KEY_SUMMARY = "summary"
    const val KEY_IMAGE_URL = "imageUrl"
    const val KEY_APP_NAME = "appName"
    const val KEY_HIDE_QZONE = "hideQzone"

    @JvmStatic
    fun buildQQAction(activity: Activity, appId: String?): QQAction = QQAction(appId)

    /** The share of a web page: its title, address, summary, image and the sharing app. */
    @JvmStatic
    fun buildShareBundle(
        title: String?, targetUrl: String?, hideQzone: Boolean, summary: String?, imageUrl: String?, appName: String?
    ): Bundle = Bundle().apply {
        putString(KEY_TITLE, title)
        putString(KEY_TARGET_URL, targetUrl)
        putBoolean(KEY_HIDE_QZONE, hideQzone)
        putString(KEY_SUMMARY, summary)
        putString(KEY_IMAGE_URL, imageUrl)
        putString(KEY_APP_NAME, appName)
    }

    /** The Qzone share of an image-text post: title, address, summary and its images. */
    @JvmStatic
    fun buildQZoneShareImageTextBundle(title: String?, targetUrl: String?, summary: String?, imageUrls: ArrayList<String>?): Bundle =
        Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_TARGET_URL, targetUrl)
            putString(KEY_SUMMARY, summary)
            putStringArrayList(KEY_IMAGE_URL, imageUrls)
        }
}
