/*
 * Offers the same camera-or-album choice and cropping as the activity variant, but on behalf of a
 * Fragment. The action sheet is attached to the fragment's childFragmentManager. Because invoke
 * calls requireContext, it must run only while the fragment is attached; requireContext throws
 * otherwise.
 */
package ucux.core.content.process

import android.net.Uri

import androidx.fragment.app.Fragment

import halo.android.pig.content.media.PigImageCrop

import java.io.File

import ms.view.alert.ActionSheet

class ImageForCropFragmentProcess : ImageForCropProcess {

    val fragment: Fragment

    constructor(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropDirectlyResultListener)
            : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragment = fragment
    }

    constructor(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropResultListener)
            : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragment = fragment
    }

    // request code for cropping the image
    override fun onCameraResult(file: File) {
        // The direct listener takes precedence. If neither listener is set, the captured file is
        // dropped without a crop.
        if (mDirectListener != null) {
            processCrop(fragment, 49155, file, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragment, 49155, file, mResultListener!!)
        }
    }

    override fun onAlbumPickResult(uri: Uri) {
        // Album Uris follow the same precedence and use the same crop request code as camera
        // files.
        if (mDirectListener != null) {
            processCrop(fragment, 49155, uri, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragment, 49155, uri, mResultListener!!)
        }
    }

    override fun invoke() {
        ActionSheet.createBuilder(fragment.requireContext(), fragment.childFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show()
    }

    // request code for taking a picture with the camera
    override fun onCameraClick() {
        // These request codes match those in ImageForCropFragmentActivityProcess.
        processCamera(fragment, 49153)
    }

    // request code for picking a picture from the album
    override fun onAlbumClick() {
        processAlbum(fragment, 49154)
    }
}
