/*
 * Shows an action sheet on a FragmentActivity so the user can choose camera or album, then sends
 * the resulting file or Uri on to cropping. The base ImageForCropProcess receives the aspect and
 * output sizes and one of two kinds of listener. Each result override chooses its crop call by
 * which of those listeners is set.
 */
package ucux.core.content.process

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import halo.android.pig.content.media.PigImageCrop

import java.io.File

import ms.view.alert.ActionSheet

class ImageForCropFragmentActivityProcess : ImageForCropProcess {

    val fragmentActivity: FragmentActivity

    constructor(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropDirectlyResultListener)
            : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragmentActivity = fragmentActivity
    }

    constructor(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropResultListener)
            : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragmentActivity = fragmentActivity
    }

    override fun invoke() {
        // Passing this object to setListener makes it the receiver of the sheet's button events.
        ActionSheet.createBuilder(fragmentActivity, fragmentActivity.supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show()
    }

    // request code for taking a picture with the camera
    override fun onCameraClick() {
        processCamera(fragmentActivity, 49153)
    }

    // request code for picking a picture from the album
    override fun onAlbumClick() {
        processAlbum(fragmentActivity, 49154)
    }

    // request code for cropping the image
    override fun onCameraResult(file: File) {
        // The direct listener wins when both are set. When neither is set, the photo is not
        // cropped and nothing is reported.
        if (mDirectListener != null) {
            processCrop(fragmentActivity, 49155, file, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragmentActivity, 49155, file, mResultListener!!)
        }
    }

    override fun onAlbumPickResult(uri: Uri) {
        // Uses the same listener precedence as onCameraResult, and the same crop request code.
        if (mDirectListener != null) {
            processCrop(fragmentActivity, 49155, uri, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragmentActivity, 49155, uri, mResultListener!!)
        }
    }
}
