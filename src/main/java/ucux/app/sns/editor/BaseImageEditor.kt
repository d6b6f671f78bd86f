/*
 * Base for editors that first ask, through an action sheet, where images should come from. start
 * shows the sheet with the camera and album labels, and the tapped label goes to the subclass's
 * onChoiceMenuClick. Album picking is launched through the editor context, so the host must route
 * the result back to the editor.
 */
package ucux.app.sns.editor

import andme.core.AMCore

import android.net.Uri

import androidx.fragment.app.FragmentManager

import ucux.app.utils.PBIntentUtl
import ucux.arch.content.AlertBuilder
import ucux.frame.bean.ImageItem

abstract class BaseImageEditor<T>(editorCtx: EditorContext):BaseEditor<T>(editorCtx) {

    open fun showChoiceAlert(fm: FragmentManager) {
        showChoiceAlert(fm, CHOICE_MENU_CAMERA, CHOICE_MENU_ALBUM)
    }

    fun showChoiceAlert(fm: FragmentManager, vararg menus: String) {
        // The sheet reports only an index, and menus[idx] turns it back into a label, so the
        // labels passed in must be unique. Any exception raised while handling the choice goes to
        // the UI exception handler instead of escaping the click.
        AlertBuilder.buildActionSheet(ctx, fm, *menus) { id, idx ->
            try {
                this.onChoiceMenuClick(menus[idx])
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(this.ctx, e)
            }
        }.show()
    }

    override fun start() {
        showChoiceAlert(this.editorCtx.getEditorFragmentManager())
    }

    protected abstract fun onChoiceMenuClick(menu:String)

    protected fun startIntentForCapture(requestCode: Int): Uri = Uri.EMPTY

    protected fun startIntentForPicImages(limitCount: Int,
                                          requestCode: Int,
                                          currentSelectList: ArrayList<ImageItem>? = null) {
        editorCtx.startActivityForResult(PBIntentUtl.intentForSelectMultiAlbums(editorCtx.getCtx(), limitCount, currentSelectList), requestCode)
    }
}
