/*
 * Offers a camera-or-album choice through an action sheet, then crops the chosen image. Results
 * come back through onActivityResult and are routed by request code to the camera, album or crop
 * helper. The camera and album helpers report back through onCameraResult and onAlbumPickResult,
 * which subclasses implement. The constructor used decides which of the two listener kinds is
 * held.
 */
package ucux.core.content.process

import android.content.Intent
import android.net.Uri
import halo.android.pig.content.media.PigImageCrop
import halo.android.pig.content.media.PigImageCrop.OnImageCropDirectlyResultListener
import halo.android.pig.content.media.PigImageCrop.OnImageCropResultListener
import java.io.File
import ms.view.alert.ActionSheet

abstract class ImageForCropProcess : ActionSheet.ActionSheetListener {

    /**
     * Only one of the two listeners is set, depending on the constructor; the other stays null.
     */
    protected var mResultListener: OnImageCropResultListener? = null
    protected var mDirectListener: OnImageCropDirectlyResultListener? = null

    /**
     * The helper is built on first use and given onCameraResult as its callback, so a finished
     * capture goes to the subclass.
     */
    protected val processCamera by lazy { ImageCaptureProcess(::onCameraResult) }
    protected val processAlbum by lazy { ImageAlbumProcess(::onAlbumPickResult) }
    /**
     * This must stay lazy: without a primary constructor, property initializers run before the
     * secondary constructor body, so an eager read would see aspectX and the other sizes as 0.
     */
    protected val processCrop by lazy { PigImageCrop.Helper(aspectX, aspectY, outputX, outputY) }

    private val aspectX: Int
    private val aspectY: Int
    private val outputX: Int
    private val outputY: Int

    constructor(aspectX: Int, aspectY: Int,
                outputX: Int, outputY: Int,
                listener: OnImageCropResultListener) {
        this.aspectX = aspectX
        this.aspectY = aspectY
        this.outputX = outputX
        this.outputY = outputY

        this.mResultListener = listener
    }

    constructor(aspectX: Int, aspectY: Int,
                outputX: Int, outputY: Int,
                listener: OnImageCropDirectlyResultListener) {
        this.aspectX = aspectX
        this.aspectY = aspectY
        this.outputX = outputX
        this.outputY = outputY

        this.mDirectListener = listener
    }

    abstract fun invoke()

    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
    }

    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
        when (index) {
            // Index 0 starts the camera; every other index starts the album.
            0 -> onCameraClick()
            else -> onAlbumClick()
        }
    }

    protected abstract fun onCameraClick()
    protected abstract fun onCameraResult(file: File)

    protected abstract fun onAlbumClick()
    protected abstract fun onAlbumPickResult(uri: Uri)

    /**
     * The host must forward its own onActivityResult here for the flow to go on; request codes
     * other than the three shown are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ImageProcess.REQUEST_CAPTURE -> processCamera.onActivityResult(requestCode, resultCode, data)
            ImageProcess.REQUEST_ALBUMS -> processAlbum.onActivityResult(requestCode, resultCode, data)
            ImageProcess.REQUEST_CROP -> processCrop.onActivityResult(requestCode, resultCode, data)
        }
    }
}
