/*
 * Lets an activity or fragment pick an image from the album. It first asks for external storage
 * access through CorePerm, and opens the album only once that access is granted. The picked Uri
 * reaches the constructor's callBack after the host forwards its activity result to
 * onActivityResult. That method hands the result to the same lazily created helper.
 */
package ucux.core.content.process

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigAlbum

import ucux.core.app.permission.CorePerm

class ImageAlbumProcess(private val callBack: (uri: Uri) -> Unit) {

    private val helper: PigAlbum.Helper by lazy { PigAlbum.Helper() }

    operator fun invoke(activity: FragmentActivity, requestCode: Int) {
        CorePerm.requestExternalStorage(activity, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                helper(activity, requestCode, callBack)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    operator fun invoke(fragment: Fragment, requestCode: Int) {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                helper(fragment, requestCode, callBack)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    /**
     * Reading helper here creates it if neither invoke overload has run yet.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper.onActivityResult(requestCode, resultCode, data)
    }

}
