/*
 * Starts the system photo picker and passes the chosen image uri back through a stored callback. A
 * Helper is invoked from a Fragment or Activity with a request code and a callback. The host's
 * onActivityResult must then be forwarded to the Helper.
 */
package halo.android.pig.content.media

import quateria.core.content.AMIntents

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

object PigAlbum {

    @JvmStatic
    fun intentForImagePick(): Intent {
        return AMIntents.Media.createPhotoPickIntent()
    }

    class Helper {

        /**
         * Only one pending request per Helper: a second invoke overwrites this and the callback.
         */
        private var mRequestCode: Int = 0

        private var mCallBack: ((Uri) -> Unit)? = null

        operator fun invoke(fragment: Fragment, requestCode: Int, callback: (Uri) -> Unit) {
            this.mRequestCode = requestCode
            this.mCallBack = callback
            fragment.startActivityForResult(PigAlbum.intentForImagePick(), requestCode)
        }

        operator fun invoke(activity: Activity, requestCode: Int, callback: (Uri) -> Unit) {
            this.mRequestCode = requestCode
            this.mCallBack = callback
            activity.startActivityForResult(PigAlbum.intentForImagePick(), requestCode)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // A mismatched code, a cancel or a missing uri returns early and keeps the callback,
            // so a later matching result can still deliver.
            if (mRequestCode != requestCode) return
            if (Activity.RESULT_OK != resultCode) return
            val uri = data?.data ?: return
            mCallBack?.invoke(uri)
            // Reset after delivery, so a repeated result for the same code is ignored.
            mCallBack = null
            mRequestCode = -1
        }
    }
}
