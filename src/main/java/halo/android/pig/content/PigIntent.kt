/*
 * Builds and starts Intents for installing and uninstalling apps, opening files and opening a
 * market page. File paths become content URIs through PigFileProvider and are sent with
 * ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK. The runInstallApp overloads first request the
 * unknown-sources special permission through HaloSpecPermission. They build and start the install
 * intent only in the grant callback, and on denial they only call the optional callback. The
 * openFile methods start the activity directly, so ActivityNotFoundException reaches the caller.
 */
package halo.android.pig.content

import quateria.core.content.startSafely

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import halo.android.permission.HaloSpecPermission
import halo.android.permission.spec.SpecialListener
import halo.android.pig.content.fileprovicer.PigFileProvider
import halo.android.pig.util.FileUtil

import java.io.File

import kotlin.jvm.JvmStatic

object PigIntent
{
    @JvmStatic
    fun runInstallApp(
        activity: FragmentActivity,
        path: String,
        onPermissionDeny: (() -> Unit)? = null
    )
    {
        // The intent is built inside onSpecialGrand, so nothing is started when the permission is
        // refused.
        HaloSpecPermission.requestAppUnknownSource(activity, object : SpecialListener
        {
            override fun onSpecialDeny()
            {
                onPermissionDeny?.invoke()
            }

            override fun onSpecialGrand()
            {
                val intent = newInstallAppIntent(path)
                activity.startActivity(intent)
            }
        })
    }

    @JvmStatic
    fun runInstallApp(
        fragment: Fragment,
        path: String,
        onPermissionDeny: (() -> Unit)? = null
    )
    {
        // This follows the same flow as the Activity overload, but the installer is started
        // through the Fragment.
        HaloSpecPermission.requestAppUnknownSource(fragment, object : SpecialListener
        {
            override fun onSpecialDeny()
            {
                onPermissionDeny?.invoke()
            }

            override fun onSpecialGrand()
            {
                val intent = newInstallAppIntent(path)
                fragment.startActivity(intent)
            }
        })
    }

    @JvmStatic
    fun newInstallAppIntent(path: String): Intent
    {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets this intent be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // On N and later, the read-URI flag gives the installer temporary access to the content
        // URI. Both branches use the PigFileProvider URI with the APK MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                PigFileProvider.getUriForFile(file),
                "application/vnd.android.package-archive"
            )
        }
        else
        {
            intent.setDataAndType(
                PigFileProvider.getUriForFile(file),
                "application/vnd.android.package-archive"
            )
        }
        return intent
    }

    fun Context.uninstallApp(packageName: String)
    {
        // This builds the package:<name> data URI that ACTION_DELETE expects, and the launch goes
        // through startSafely rather than a plain startActivity.
        val uri = Uri.fromParts("package", packageName, null)
        Intent(Intent.ACTION_DELETE, uri).startSafely(this)
    }

    fun Context.isAppInstalled(pkgName: String): Boolean
    {
        // If the platform call yields null, the elvis operator returns false. Otherwise the list
        // is scanned linearly, and the result is true only on an exact packageName match.
        val info = packageManager.getInstalledPackages(0) ?: return false

        for (i in info)
        {
            val name = i.packageName
            if (name == pkgName)
            {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun newAppMarketIntent(packageName: String): Intent
    {
        val uri = Uri.parse("market://details?id=$packageName")
        return Intent(Intent.ACTION_VIEW, uri).apply{
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    @JvmStatic
    fun newAppMarketIntent(ctx: Context): Intent
    {
        val packageName = ctx.packageName
        return newAppMarketIntent(packageName)
    }

    @JvmStatic
    fun newOpenFileIntent(file: File, mimeType: String): Intent
    {
        return Intent(Intent.ACTION_VIEW).apply {

            // The read-URI flag lets the receiving app read the PigFileProvider content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = PigFileProvider.getUriForFile(file)
            setDataAndType(uri, mimeType)
        }
    }

    @JvmStatic
    fun newOpenFileIntent(file: File): Intent
    {
        // When FileUtil returns null, an empty type string is passed on instead.
        return newOpenFileIntent(file, FileUtil.getMIMEType(file) ?: "")
    }

    /**
     * 打开文件。如果没有合适应用可以打开，会抛出 [ActivityNotFoundException] 异常
     * */
    @JvmStatic
    @Throws(ActivityNotFoundException::class)
    fun openFile(ctx: Context, file: File)
    {
        val intent = newOpenFileIntent(file)
        ctx.startActivity(intent)
    }

    @JvmStatic
    @Throws(ActivityNotFoundException::class)
    fun openFile(ctx: Context, file: File, mimeType: String)
    {
        val intent = newOpenFileIntent(file, mimeType)
        ctx.startActivity(intent)
    }
}
