/*
 * Starts a camera capture whose output goes to a Uri, or to a file turned into a Uri by
 * PigFileProvider, either directly from an Activity or Fragment or through Helper. Helper can only
 * be made through its Builder. It picks a storage directory and file name, records the chosen
 * absolute path in currentPhotoFile and starts the capture with its own request code. In
 * onActivityResult it then either requests a media scan and passes the path to the callback, or
 * deletes the file. Because the pending path and request code live in fields, onSaveInstanceState
 * and onRestoreInstanceState must bracket a recreation so that a later result still matches.
 */
package halo.android.pig.content.media

import andme.core.app.AMAnonyContext

import quateria.core.AndMe
import quateria.core.content.AMIntents
import quateria.core.media.AMMedia

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log

import androidx.fragment.app.Fragment

import halo.android.content.PigStorage
import halo.android.permission.common.Util
import halo.android.pig.content.fileprovicer.PigFileProvider

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmStatic

/**
 * 拍照
 */
object PigPhotograph {

    /**
     * Reports only whether the package manager declares the camera feature; it checks neither
     * permissions nor whether any app can handle the capture.
     */
    @JvmStatic
    fun isCameraEnable(): Boolean = AndMe.getCtx().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

    @JvmStatic
    fun intentForCapture(outputUri: Uri): Intent = AMIntents.Media.createPhotographIntent(outputUri)

    /**
     * The file is turned into a Uri by PigFileProvider first, so it must lie in a location that
     * provider can map.
     */
    @JvmStatic
    fun intentForCapture(outPutFile: File): Intent = intentForCapture(PigFileProvider.getUriForFile(outPutFile))

    @JvmStatic
    fun startCapture(acty: Activity, outputUri: Uri, requestCode: Int) {
        acty.startActivityForResult(intentForCapture(outputUri), requestCode)
    }

    /**
     * Returns the Uri handed to the capture intent so the caller can read the photo later; the Uri
     * overloads return nothing because the caller already holds it.
     */
    @JvmStatic
    fun startCapture(acty: Activity, outputFile: File, requestCode: Int): Uri {
        val uri = PigFileProvider.getUriForFile(outputFile)
        acty.startActivityForResult(intentForCapture(uri), requestCode)
        return uri
    }

    @JvmStatic
    fun startCapture(fragment: Fragment, outputUri: Uri, requestCode: Int) {
        fragment.startActivityForResult(intentForCapture(outputUri), requestCode)
    }

    @JvmStatic
    fun startCapture(fragment: Fragment, outputFile: File, requestCode: Int): Uri {
        val uri = PigFileProvider.getUriForFile(outputFile)
        fragment.startActivityForResult(intentForCapture(uri), requestCode)
        return uri
    }

    interface OnPhotographListener {
        fun onPhotographResult(path: String)
    }

    /**
     * The constructor is private, so instances come only from Builder.build, which guarantees a
     * non-null callback.
     */
    class Helper private constructor(
            private val helperCtx: AMAnonyContext,
            private val callback: ((String) -> Unit),
            storageDir: File? = null,
            fileName: String? = null,
            suffix: String? = null) {

        private val TAG = "PigPhotograph.Helper"

        /**
         * Starts at 1 and is replaced by each dispatchTakePictureIntent call and by restore;
         * onActivityResult ignores results whose code differs.
         */
        private var requestCode: Int = 1
        private val KEY_CAPTURE_REQUEST_CODE = "photograph_request_code"
        private val KEY_CAPTURED_PHOTO_PATH = "photograph_photo_path"

        /**
         * An empty value means no capture is pending; it is set in createImageFile and cleared
         * after a non-OK result.
         */
        var currentPhotoFile = ""
            private set

        private var storageDir: File
        private var fileName: String?
        private var suffix: String

        //创建默认拍照存储文件夹
        private fun createDefaultStorageDirectory(ctx: Context): File =
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() &&
                        Util.isPermissionGranted(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            /**
             * This branch is used only when external storage is mounted and write permission is
             * granted; otherwise the directory from PigStorage.getImageCacheDirectory is used.
             */
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera")
        else PigStorage.getImageCacheDirectory()

        init {
            this.storageDir = storageDir ?: createDefaultStorageDirectory(helperCtx.realCtx)
            this.fileName = fileName
            // A null or empty suffix becomes ".jpg", and the suffix is appended as is, so fileName
            // "a" with suffix "png" yields "apng".
            this.suffix = if (suffix.isNullOrEmpty()) ".jpg" else suffix
        }

        //保存拍照，Activity 异常
        fun onSaveInstanceState(savedInstanceState: Bundle?) {
            // The path is written only while a capture is pending, so a later restore leaves
            // currentPhotoFile untouched when none was saved.
            if (savedInstanceState != null) {
                if (currentPhotoFile.isNotEmpty()) {
                    savedInstanceState.putString(KEY_CAPTURED_PHOTO_PATH, currentPhotoFile)
                }
                savedInstanceState.putInt(KEY_CAPTURE_REQUEST_CODE, requestCode)
            }
        }

        //重建拍照，Activity 状态恢复
        fun onRestoreInstanceState(savedInstanceState: Bundle?) {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey(KEY_CAPTURED_PHOTO_PATH)) {
                    currentPhotoFile = savedInstanceState.getString(KEY_CAPTURED_PHOTO_PATH) ?: ""
                }
                if (savedInstanceState.containsKey(KEY_CAPTURE_REQUEST_CODE)) {
                    requestCode = savedInstanceState.getInt(KEY_CAPTURE_REQUEST_CODE, 1)
                }
            }
        }

        /**
         * 启动拍照
         * @param requestCode ：调用 startActivityResult 时 执行的 requestCode 标记
         */
        fun dispatchTakePictureIntent(requestCode: Int) {
            // The code is stored before the file and intent are built, so it is already in place
            // if the resolve check below throws.
            this.requestCode = requestCode
            val intent = intentForCapture(createImageFile())
            // Resolving before launching turns a missing capture app into an
            // ActivityNotFoundException for the caller, thrown after currentPhotoFile has already
            // been set.
            if (intent.resolveActivity(helperCtx.realCtx.packageManager) == null) {
                throw ActivityNotFoundException("activity not found for android.media.action.IMAGE_CAPTURE")
            }
            helperCtx.startActivityForResult(intent, this.requestCode)
        }

        //生成拍照文件路径
        @Throws(IOException::class)
        private fun createImageFile(): File {
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            // A fixed fileName gives the same file on every capture, so each one overwrites the
            // last. Otherwise the name is IMG plus a yyyyMMddHHmmss timestamp, so two captures
            // within one second share a name.
            val imageFile = if (!fileName.isNullOrEmpty()) {
                File(storageDir, fileName + suffix)
            } else {
                val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                val imageFileName = "IMG$timeStamp"
                File(storageDir, imageFileName + suffix).also {
                    Log.d(TAG, "拍照存储文件路径：${it.absolutePath}")
                }
            }

            // Only the path is recorded here; this method builds a File object but does not create
            // the file on disk.
            currentPhotoFile = imageFile.absolutePath
            return imageFile
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results with another request code are ignored, and so is a matching result when no
            // path is pending.
            if (this.requestCode == requestCode) {
                if (currentPhotoFile.isEmpty()) return
                if (Activity.RESULT_OK == resultCode) {
                    // The scan uses the application context and runs asynchronously; the callback
                    // below fires without waiting for onScanCompleted, which only logs.
                    AMMedia.mediaScannerScanFile(
                            helperCtx.realCtx.applicationContext,
                            arrayOf(currentPhotoFile),
                            null,
                            object : MediaScannerConnection.OnScanCompletedListener {
                                override fun onScanCompleted(path: String?, uri: Uri?) {
                                    Log.d(TAG, "拍照存储文件扫描结束：path=$path uri=$uri")
                                }
                            })
                    // currentPhotoFile keeps this path after success until the next
                    // createImageFile replaces it.
                    callback(currentPhotoFile)
                } else {
                    // Any result other than RESULT_OK, including a cancel, deletes the file if it
                    // exists before clearing the pending path.
                    with(File(currentPhotoFile)) {
                        if (exists()) {
                            delete()
                            Log.d(TAG, "取消拍照，删除cache文件")
                        }
                    }
                    currentPhotoFile = ""
                }
            }
        }

        /**
         * Collects the context wrapper, callback and optional directory, name and suffix; only the
         * callback is mandatory.
         */
        class Builder {

            private val helperCtx: AMAnonyContext
            private var callback: ((String) -> Unit)? = null
            private var dirFile: File? = null
            private var fileName: String? = null
            private var fileSuffix: String? = null

            /**
             * The Activity and Fragment constructors wrap their argument with AMAnonyContext and
             * delegate to the third constructor.
             */
            constructor(acty: Activity) : this(AMAnonyContext.ofContext(acty))
            constructor(fragment: Fragment) : this(AMAnonyContext.ofFragment(fragment))
            constructor(helperCtx: AMAnonyContext) {
                this.helperCtx = helperCtx
            }

            fun setCallback(callback: (String) -> Unit): Builder {
                this.callback = callback
                return this
            }

            fun setCallback(listener: OnPhotographListener): Builder {
                // The listener is adapted through a bound method reference, so a later call to
                // either setCallback form replaces it.
                this.callback = listener::onPhotographResult
                return this
            }

            //拍照文件存放路径
            fun setStorageDirectory(dir: File): Builder {
                dirFile = dir
                return this
            }

            fun setFileName(fileName: String): Builder {
                this.fileName = fileName
                return this
            }

            fun setSuffix(suffix: String): Builder {
                fileSuffix = suffix
                return this
            }

            fun build(): Helper {
                return Helper(
                        helperCtx,
                        callback ?: throw IllegalArgumentException("请先设置callback"),
                        dirFile, fileName, fileSuffix)
            }

        }
    }
}
