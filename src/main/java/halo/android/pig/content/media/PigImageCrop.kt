/*
 * Launches an image-crop activity and returns its result either as a file uri or as an inline
 * Bitmap. A Helper holds the aspect ratio, output size and format for the crop intent. Each invoke
 * records the request code and one kind of callback, then starts the activity. A uri-result call
 * creates a temp file as the crop target, and a bitmap-result call gives no target. The host
 * forwards onActivityResult, which picks the delivery path from whether a target uri was set and
 * which callback is held.
 */
package halo.android.pig.content.media

import quateria.core.content.AMIntents

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import halo.android.content.PigStorage
import halo.android.pig.content.fileprovicer.PigFileProvider

import java.io.File

object PigImageCrop {

    /**
     * Receives the uri of the temp file that the crop output was written to.
     */
    interface OnImageCropResultListener {
        fun onImageCropResult(data: Uri)
    }

    /**
     * Receives the cropped image as a Bitmap taken from the result intent's extras.
     */
    interface OnImageCropDirectlyResultListener {
        fun onImageCropResult(bitmap: Bitmap)
    }

    /**
     * aspectX:aspectY sets the crop ratio, and outputX by outputY sets the output size; all are
     * passed to the crop intent unchanged.
     */
    class Helper(val aspectX: Int,
                 val aspectY: Int,
                 val outputX: Int,
                 val outputY: Int,
                 val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG) {

        /**
         * The setters keep at most one of these two non-null, and that one decides the branch in
         * onActivityResult.
         */
        private var _returnCallback: OnImageCropResultListener? = null
        private var _directlyCallback: OnImageCropDirectlyResultListener? = null

        /**
         * -1 until an invoke records a request code.
         */
        private var mRequestCode: Int = -1

        /**
         * Set only by uri-result invokes and cleared by bitmap-result ones, so a stale target from
         * an earlier call is never reused.
         */
        private var mResultUri: Uri? = null

        /**
         * Presets a uri callback, but every invoke takes its own callback and replaces this one.
         */
        constructor(aspectX: Int,
                    aspectY: Int,
                    outputX: Int,
                    outputY: Int,
                    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                    callback: OnImageCropResultListener) : this(aspectX, aspectY, outputX, outputY, format) {
            _returnCallback = callback
        }

        constructor(aspectX: Int,
                    aspectY: Int,
                    outputX: Int,
                    outputY: Int,
                    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                    callback: OnImageCropDirectlyResultListener) : this(aspectX, aspectY, outputX, outputY, format) {
            _directlyCallback = callback
        }

        /**
         * Clears the bitmap callback so a later result cannot reach both kinds.
         */
        private fun setImageCropResultListener(listener: OnImageCropResultListener): Helper {
            this._directlyCallback = null
            this._returnCallback = listener
            return this
        }

        private fun setImageCropResultListener(listener: OnImageCropDirectlyResultListener): Helper {
            this._returnCallback = null
            this._directlyCallback = listener
            return this
        }

        /**
         * File overloads turn the file into a provider uri (a content uri on API 24+) and delegate
         * to the Uri overload.
         */
        operator fun invoke(fragment: Fragment, requestCode: Int, file: File, callback: OnImageCropResultListener) {
            invoke(fragment, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        operator fun invoke(fragment: Fragment, requestCode: Int, file: File, callback: OnImageCropDirectlyResultListener) {
            invoke(fragment, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        operator fun invoke(fragment: Fragment, requestCode: Int, sourceUri: Uri, callback: OnImageCropResultListener) {
            this.mRequestCode = requestCode
            setImageCropResultListener(callback)
            this.mResultUri = Uri.fromFile(PigStorage.createTempImageFile())
            // mResultUri was just assigned, so the !! cannot fail here.
            fragment.startActivityForResult(AMIntents.Media.createCropIntent(sourceUri, mResultUri!!, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        /**
         * With mResultUri null, onActivityResult takes the bitmap branch.
         */
        operator fun invoke(fragment: Fragment, requestCode: Int, sourceUri: Uri, callback: OnImageCropDirectlyResultListener) {
            this.mRequestCode = requestCode
            setImageCropResultListener(callback)
            this.mResultUri = null
            fragment.startActivityForResult(AMIntents.Media.createCropIntent(sourceUri, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        operator fun invoke(activity: Activity, requestCode: Int, file: File, callback: OnImageCropResultListener) {
            invoke(activity, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        operator fun invoke(activity: Activity, requestCode: Int, sourceUri: Uri, callback: OnImageCropResultListener) {
            this.mRequestCode = requestCode
            setImageCropResultListener(callback)
            this.mResultUri = Uri.fromFile(PigStorage.createTempImageFile())
            activity.startActivityForResult(AMIntents.Media.createCropIntent(sourceUri, mResultUri!!, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        operator fun invoke(activity: Activity, requestCode: Int, file: File, callback: OnImageCropDirectlyResultListener) {
            invoke(activity, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        operator fun invoke(activity: Activity, requestCode: Int, sourceUri: Uri, callback: OnImageCropDirectlyResultListener) {
            this.mRequestCode = requestCode
            setImageCropResultListener(callback)
            this.mResultUri = null
            activity.startActivityForResult(AMIntents.Media.createCropIntent(sourceUri, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        /**
         * Results are filtered by request code and RESULT_OK, and neither the code nor the
         * callbacks are reset afterwards.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (mRequestCode != requestCode) return
            if (Activity.RESULT_OK != resultCode) return
            val resultUri = mResultUri

            // For example, after invoke(activity, 5, uri, uriListener), a result (5, RESULT_OK,
            // anything) delivers the temp-file uri without reading data.
            if (resultUri != null && _returnCallback != null) {
                _returnCallback?.onImageCropResult(resultUri)
            } else if (data != null && data.extras != null && _directlyCallback != null) {
                // Without an output uri the cropped image comes back inline in the "data" extra.
                val extras: Bundle = data.extras!!
                // A missing or non-Bitmap "data" extra returns without calling the listener.
                val bitmap: Bitmap = extras.getParcelable<Parcelable>("data") as? Bitmap ?: return

                _directlyCallback?.onImageCropResult(bitmap)
            }

        }

    }

}
