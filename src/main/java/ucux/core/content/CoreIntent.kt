/*
 * Starts common system activities: picking a file, opening a URL, dialing, texting and mailing.
 * File picking first asks CorePerm for external-storage permission. The chooser opens only once
 * permission is granted, and its result returns under requestCode. The other helpers build intents
 * with AMIntents and pass them to startActivitySafely, which forwards to startSafely.
 */
package ucux.core.content

import quateria.core.content.AMIntents
import quateria.core.content.startSafely
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import halo.android.permission.request.PermissionListener
import ucux.core.app.permission.CorePerm

object CoreIntent {

    @JvmStatic
    fun startChooseFile(activity: FragmentActivity, requestCode: Int, mimeType: String = "*/*") {
        CorePerm.requestExternalStorage(activity, object : PermissionListener {
            // On denial this only logs; no chooser opens and no result arrives for requestCode.
            override fun onPermissionDenied(permissions: MutableList<String>) {
                Log.d("startChooseFile", "onPermissionDenied")
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                val intent = AMIntents.createGetContentIntent(mimeType)
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode)
            }

        })
    }

    @JvmStatic
    fun startChooseFile(fragment: Fragment, requestCode: Int, mimeType: String = "*/*") {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            // Unlike the activity variant, denial here is ignored without logging.
            override fun onPermissionDenied(permissions: MutableList<String>) {
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                val intent = AMIntents.createGetContentIntent(mimeType)
                // Starting from the fragment sends the result to the fragment's own
                // onActivityResult rather than only its host activity's.
                fragment.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode)
            }

        })
    }

    @JvmStatic
    fun startIntentForUrlBySystemBrowser(ctx: Context, url: String) {
        val uri = Uri.parse(url)
        // When no browser takes the url, any app that views it is asked. Exceptions while
        // building or starting the intents are caught and printed, so callers never see them.
        try {
            val intent = AMIntents.createSystemBrowserIntent(url)
            if (!intent.startSafely(ctx)) {
                startActivitySafely(ctx, AMIntents.createAnonymousIntent(uri))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startDial(ctx: Context, tel: String? = null) {
        val intent = AMIntents.createDialIntent(tel)

        startActivitySafely(ctx, intent)
    }

    @JvmStatic
    fun startSms(ctx: Context, tel: String, extraContent: String = "") {
        val intent = AMIntents.createSMSIntent(tel, extraContent)
        startActivitySafely(ctx, intent)
    }


    /**
     * JvmOverloads gives Java callers overloads that omit subject and extraContent.
     */
    @JvmStatic
    @JvmOverloads
    fun startMail(ctx: Context, addrs: Array<String>, subject: String = "", extraContent: String = "") {
        val intent = AMIntents.createMailIntent(addrs, subject, extraContent)
        startActivitySafely(ctx, intent)
    }

    /**
     * Because it is inline, Kotlin callers get the startSafely call pasted in and its Boolean
     * result is discarded; JvmName fixes the name Java sees.
     */
    @JvmStatic
    @JvmName("startActivitySafely")
    inline fun startActivitySafely(ctx: Context, it: Intent) {
        it.startSafely(ctx)
    }
}
