/*
 * Saves a remote image into the external image directory once storage permission is granted. Both
 * public entry points request permission, show a toast on denial, and on grant pass a context to
 * one shared private routine. That routine builds an Rx chain: get a local file for the url
 * through GlideSupport, copy it to a timestamped .jpg, then hand the new path to a media scan on
 * the main thread. The subscription is registered in the caller's container; success shows a toast
 * and failure shows an alert with a readable message.
 */
package ucux.core.mgr

import andme.core.support.ui.ToastAM
import quateria.core.media.AMMedia
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import halo.android.integration.glide.GlideSupport
import halo.android.content.PigStorage
import halo.android.permission.request.PermissionListener
import pritaria.util.format
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import ucux.arch.content.AlertBuilder
import ucux.core.app.SubscriptionContainer
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date

object FileManager {

    /**
     * Activity variant, which asks CorePerm for write permission before downloading.
     */
    @JvmStatic
    fun downloadImage(cs: SubscriptionContainer, fragmentActivity: FragmentActivity, url: String) {
        CorePerm.requestWriteExternalStorage(fragmentActivity, object : PermissionListener {
            override fun onPermissionDenied(permissions: MutableList<String>) {
                ToastAM.toast(fragmentActivity, "保存图片失败，无法访问外部相册目录")
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                downloadImageInternal(fragmentActivity, cs, url)
            }

        })
    }

    /**
     * Fragment variant; the context is read with requireContext only when permission is granted,
     * which throws if the fragment is no longer attached by then.
     */
    @JvmStatic
    fun downloadImage(cs: SubscriptionContainer, fragment: Fragment, url: String) {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            override fun onPermissionDenied(permissions: MutableList<String>) {
                ToastAM.toast(fragment, "保存图片失败，无法访问外部相册目录")
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                downloadImageInternal(fragment.requireContext(), cs, url)
            }

        })
    }

    // Loads the image through Glide, copies it into the external image directory and scans it into the gallery
    private fun downloadImageInternal(ctx: Context, cs: SubscriptionContainer, url: String) {
        // Emits the file only when it is non-null and exists; otherwise it signals an error, so
        // map is skipped and the subscriber's onError shows the alert.
        val ob = Observable.create<File> { subscriber ->
            val file = GlideSupport.loadFile(ctx, url)
            if (file != null && file.exists()) {
                subscriber.onNext(file)
            } else {
                subscriber.onError(RuntimeException("local file not exist."))
            }
        }.map {
            // The target name is the current time to the second in yyyyMMddHHmmss form, giving a
            // 14-digit name followed by .jpg.
            val newPath = PigStorage.getExternalImageDirectory().absolutePath + File.separator + Date().format("yyyyMMddHHmmss") + ".jpg"
            val parentFolder = File(newPath).parentFile
            // A failed mkdirs throws, and Rx turns the exception into onError, so nothing is
            // written.
            if (parentFolder != null && !parentFolder.exists()) {
                if (!parentFolder.mkdirs()) {
                    throw RuntimeException("创建文件夹失败")
                }
            }
            // The input stream is closed in finally and the output stream by use, so both are
            // released whether the copy succeeds or fails.
            val inStream = FileInputStream(it)
            try {
                FileOutputStream(newPath).use { out ->
                    val buffer = ByteArray(1444)
                    var byteRead: Int
                    // apply stores the read count before the comparison; -1 marks end of stream,
                    // and only byteRead bytes of each chunk are written.
                    while (inStream.read(buffer).apply { byteRead = this } != -1) {
                        out.write(buffer, 0, byteRead)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrown after logging so the failure still reaches the subscriber as an error.
                throw e
            } finally {
                inStream.close()
            }

            // The copied file's path becomes the value passed downstream.
            newPath
        }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext { filePath: String? ->
                    if (!filePath.isNullOrEmpty()) {
                        // Runs after observeOn, so on the main thread, and only for a non-empty
                        // path.
                        AMMedia.mediaScannerScanFile(ctx, filePath)
                    }
                }


        // Adding the subscription to cs lets the caller's container own it.
        cs.addSubscription(ob.apiScheduler().subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                ToastAM.toast(ctx, "图片已保存在相册中")
            }

            override fun onError(e: Throwable?) {
                AlertBuilder.buildAlert(ctx, "图片保存失败:" + e.getFriendlyMessage(), show = true)
            }

            // Nothing happens on completion; the toast in onNext is the only success feedback.
            override fun onCompleted() {
            }

        }))
    }
}
