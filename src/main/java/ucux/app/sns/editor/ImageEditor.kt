/*
 * Gets pictures from the camera or the multi-album picker and delivers them as a list of
 * ImageContent through resultCallback. onChoiceMenuClick starts one of the two sources, and the
 * host must forward results to onActivityResult. Picker items are converted directly there. Camera
 * results are handed to the lazily built capture process, whose callback wraps the captured file.
 */
package ucux.app.sns.editor

import android.content.Intent

import java.io.File

import ucux.core.content.process.ImageCaptureProcess
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.frame.bean.ImageItem

open class ImageEditor(editorCtx: EditorContext, val imageLimitCount: Int = 9): BaseImageEditor<List<ImageContent>>(editorCtx) {

    private val photographProcess by lazy {
        ImageCaptureProcess(this::onPhotographProcessResult)
    }

    override fun onChoiceMenuClick(menu: String) {
        when (menu) {
            CHOICE_MENU_CAMERA -> {
                // A fragment host is preferred. If neither a fragment nor an activity is
                // available, tapping the camera does nothing.
                val fctx = editorCtx.getFragmentContext()
                if (fctx != null) {
                    photographProcess.invoke(fctx, REQUEST_CODE_CAPTURE_FOR_IMAGE)
                } else {
                    val factx = editorCtx.getFragmentActivityContext()
                    if (factx != null) {
                        photographProcess.invoke(factx, REQUEST_CODE_CAPTURE_FOR_IMAGE)
                    }
                }
            }
            CHOICE_MENU_ALBUM -> {
                startIntentForPicImages(imageLimitCount, REQUEST_CODE_SELECT_PIC_FOR_IMAGE)
            }
        }
    }

    /**
     * A capture yields a single file, so the callback receives a one-element list.
     */
    private fun onPhotographProcessResult(imgFile: File){
        onImageContentResult(arrayListOf(ContentSupport.newImageContent(imgFile)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if(resultCode != android.app.Activity.RESULT_OK){
            return
        }

        when (requestCode) {

            REQUEST_CODE_SELECT_PIC_FOR_IMAGE -> {

                // Each picked item keeps only its localPath and schemaPath. If the extra is
                // missing or the list is empty, the method ends here without calling back.
                val imgs = data?.getParcelableArrayListExtra<ImageItem>("extra_data")?.map {
                    ImageContent().apply {
                        localPath = it.localPath
                        schemaPath = it.schemaPath
                    }
                }

                if(imgs == null || imgs.isEmpty()){
                    return
                }

                onImageContentResult(imgs)
            }

            REQUEST_CODE_CAPTURE_FOR_IMAGE -> {
                photographProcess.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    protected fun onImageContentResult(images:List<ImageContent>){
        resultCallback?.invoke(images)
    }
}
