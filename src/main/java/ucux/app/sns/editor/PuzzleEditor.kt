/*
 * Lets the user pick images from the gallery or take a photo, shows them on a puzzle confirmation
 * screen, and passes the resulting PuzzleContent to the result callback. A menu choice starts
 * either the image picker with request 11 or the capture process with request 13. Both paths meet
 * in startPuzzleContentConfirm, which launches PuzzleActivity with request 14. Every result must
 * be forwarded to onActivityResult, because the capture process finishes through its own
 * onActivityResult and the final content only arrives under request 14.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import java.io.File
import kotlin.TypeCastException
import ucux.app.dns.editor.PuzzleActivity
import ucux.core.content.process.ImageCaptureProcess
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.frame.bean.ImageItem

/**
 * Description:编辑器
 */
class PuzzleEditor(editorCtx: EditorContext, val imageLimitCount: Int = 4) : BaseImageEditor<PuzzleContent>(editorCtx) {
    /**
     * Created on first use; it reports the captured file to onPhotographProcessResult, but only
     * after request 13 results are forwarded to it below.
     */
    private val photographProcess by lazy { ImageCaptureProcess(this::onPhotographProcessResult) }

    override fun onChoiceMenuClick(menu: String) {
        when (menu) {
            "相册" -> {
                startIntentForPicImages(imageLimitCount, 11)
            }
            "拍照" -> {
                // The fragment context is tried first and the activity only when no fragment is
                // available; if neither exists, nothing happens.
                editorCtx.getFragmentContext()?.run { photographProcess(this, 13) }
                        ?: editorCtx.getFragmentActivityContext()?.run { photographProcess(this, 13) }
            }
        }
    }


    private fun onPhotographProcessResult(file: File) {
        startPuzzleContentConfirm(ArrayList<ImageContent>().apply { add(ContentSupport.newImageContent(file)) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            11 -> {
                val list = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                        ?.map { ImageContent().apply { localPath = it.localPath } } ?: listOf()
                // An empty or missing selection counts as a failure and throws, rather than
                // opening an empty puzzle.
                if (list.isEmpty()) {
                    throw UnsupportedOperationException("操作失败：图片数量为0")
                }
                startPuzzleContentConfirm(ArrayList(list))
            }
            13 -> {
                photographProcess.onActivityResult(requestCode, resultCode, data)
            }
            14 -> {
                // Null data or a missing extra throws TypeCastException; a non-null extra of
                // another type fails the cast itself.
                val puzzleContent = data?.getSerializableExtra("extra_result_data") as PuzzleContent?
                        ?: throw TypeCastException("数据转换错误")
                resultCallback?.invoke(puzzleContent)
            }
        }
    }


    private fun startPuzzleContentConfirm(imageContents: ArrayList<ImageContent>) {
        editorCtx.startActivityForResult(PuzzleActivity.newIntent(editorCtx.getCtx(), imageContents), 14)
    }
}
