/*
 * Builds intents for the system's own screens and for common apps such as the dialer, messaging,
 * mail, camera, gallery and crop. Nothing is started here. Callers pass the intent to startSafely,
 * which returns false instead of throwing when no app can take it.
 */
@file:JvmName("AMIntentsKt")

package quateria.core.content

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log

/** Intents for the system's own screens. */
object AMIntents {

    @JvmStatic
    fun createGetContentIntent(mimeType: String): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)

    @JvmStatic
    fun createSystemBrowserIntent(url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)

    /** Lets the system pick whatever handles [uri]. */
    @JvmStatic
    fun createAnonymousIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)

    @JvmStatic
    fun createDialIntent(tel: String?): Intent =
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tel ?: "")))

    @JvmStatic
    fun createSMSIntent(tel: String, content: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$tel")).putExtra("sms_body", content)

    @JvmStatic
    fun createMailIntent(addrs: Array<String>, subject: String, content: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, addrs)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, content)

    object Setting {

        @JvmStatic
        fun createWifiSettingIntent(): Intent = Intent(Settings.ACTION_WIFI_SETTINGS)

        @JvmStatic
        fun createNotificationSettingIntent(ctx: Context): Intent =
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
                .putExtra("app_package", ctx.packageName)
                .putExtra("app_uid", ctx.applicationInfo.uid)
    }

    object Media {

        @JvmStatic
        fun createPhotoPickIntent(): Intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

        @JvmStatic
        fun createPhotographIntent(outputUri: Uri): Intent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        /** A crop that returns the image data in the result intent. */
        @JvmStatic
        fun createCropIntent(source: Uri, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat): Intent =
            baseCrop(source, aspectX, aspectY, outputX, outputY, format).putExtra("return-data", true)

        /** A crop that writes the image to [output]. */
        @JvmStatic
        fun createCropIntent(source: Uri, output: Uri, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat): Intent =
            baseCrop(source, aspectX, aspectY, outputX, outputY, format)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)

        /**
         * The crop action is not part of the public SDK, so not every device handles it;
         * format.toString() gives the enum name, such as JPEG.
         */
        private fun baseCrop(source: Uri, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat): Intent =
            Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra("outputX", outputX)
                .putExtra("outputY", outputY)
                .putExtra("scale", true)
                .putExtra("outputFormat", format.toString())
    }
}

/** Starts this intent from [ctx]; returns false when nothing handles it. */
fun Intent.startSafely(ctx: Context): Boolean {
    return try {
        // Starting an activity from a non-activity context needs NEW_TASK, so the flag is added to
        // this intent itself.
        if (ctx !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(this)
        true
    } catch (e: ActivityNotFoundException) {
        // Returns false when no app handles the intent; other exceptions propagate.
        Log.w("AMIntents", "no activity for $this", e)
        false
    } catch (e: SecurityException) {
        // Returns false when the target refuses the start.
        Log.w("AMIntents", "not allowed: $this", e)
        false
    }
}

/**
 * The extension already compiles to a static startSafely(Intent, Context) in this file class, so
 * this wrapper needs a different JVM name.
 */
@JvmName("startIntentSafely")
fun startSafely(intent: Intent, ctx: Context): Boolean = intent.startSafely(ctx)
