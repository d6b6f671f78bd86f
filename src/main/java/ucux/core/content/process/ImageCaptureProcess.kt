/*
 * Takes a photo with the camera for an activity or fragment. It builds one photograph helper on
 * the first invoke, asks for camera permission through CorePerm, and sends the capture intent once
 * permission is granted. The host must forward its activity result to onActivityResult. The helper
 * then reports a path, which is wrapped in a File and passed to callBack if the file exists.
 */
package ucux.core.content.process

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import halo.android.content.PigStorage
import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigPhotograph

import java.io.File

import ucux.core.app.permission.CorePerm

class ImageCaptureProcess(private val callBack: (file: File) -> Unit) {

    /**
     * Built once, from whichever host reaches invoke first; later calls reuse it, even when they
     * pass a different activity or fragment.
     */
    private lateinit var mHelper: PigPhotograph.Helper

    private fun checkHelperValidation(activity: FragmentActivity) {
        if (::mHelper.isInitialized) return

        createHelper(PigPhotograph.Helper.Builder(activity))
    }

    private fun checkHelperValidation(fragment: Fragment) {
        if (::mHelper.isInitialized) return

        createHelper(PigPhotograph.Helper.Builder(fragment))
    }

    private fun createHelper(builder: PigPhotograph.Helper.Builder) {
        mHelper = builder
                .setStorageDirectory(PigStorage.getImageCacheDirectory())
                .setSuffix(".jpg")
                .setCallback {
                    // A path that names a missing file is treated as an error: it raises
                    // RuntimeException instead of calling callBack.
                    val file = File(it)
                    if (file.exists()) {
                        callBack(file)
                    } else {
                        throw RuntimeException("文件不存在")
                    }
                }
                .build()
    }

    operator fun invoke(activity: FragmentActivity, requestCode: Int) {
        checkHelperValidation(activity)

        CorePerm.requestCamera(activity, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                mHelper.dispatchTakePictureIntent(requestCode)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    operator fun invoke(fragment: Fragment, requestCode: Int) {
        checkHelperValidation(fragment)

        CorePerm.requestCamera(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                mHelper.dispatchTakePictureIntent(requestCode)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    /**
     * Skips the permission request. An invoke overload must have run first, or reading the
     * uninitialised mHelper throws UninitializedPropertyAccessException.
     */
    fun invokeDirectly(requestCode: Int) {
        mHelper.dispatchTakePictureIntent(requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before any invoke are ignored, so the uninitialised helper is never
        // read.
        if (::mHelper.isInitialized) {
            mHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

}
