/*
 * Extends the image editor so its choice alert can offer extra images kept in the shared
 * AudioPicExtConfig. When both the menu label and the image list are non-empty, the alert lists
 * the two fixed options plus that label. Choosing the label opens a selection dialog capped at
 * imageLimitCount, and its result goes through onImageContentResult like other picks.
 */
package ucux.app.info.detail.edit

import androidx.fragment.app.FragmentManager
import ucux.app.dns.editor.AudioImageSpecifiedSelectDialogFragment
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.ImageEditor

class HomeworkTeacherImageEditor(val imageExt: AudioPicExtConfig
                                 , editorCtx: EditorContext
                                 , imageLimitCount: Int = 9) : ImageEditor(editorCtx, imageLimitCount) {
    override fun showChoiceAlert(fm: FragmentManager) {
        val extraMenu = imageExt.specifiedPicMenu
        val optionalImageList = imageExt.specifiedPicContents
        if (optionalImageList.isNullOrEmpty() || extraMenu.isNullOrEmpty()) {
            super.showChoiceAlert(fm)
        } else {
            showChoiceAlert(fm, *arrayOf("拍照", "相册", extraMenu))
        }
    }

    override fun onChoiceMenuClick(menu: String) {
        val extraMenu = imageExt.specifiedPicMenu
        val optionalImageList = imageExt.specifiedPicContents
        // Any other menu, or an empty image list, falls back to the base editor's handling.
        if (optionalImageList.isNullOrEmpty() || extraMenu != menu) {
            super.onChoiceMenuClick(menu)
        } else {
            AudioImageSpecifiedSelectDialogFragment
                    .newInstance(optionalImageList, imageLimitCount) {
                        onImageContentResult(it.toList())
                    }
                    .show(editorCtx.getEditorFragmentManager(), menu)
        }
    }
}
