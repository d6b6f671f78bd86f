/*
 * Homework editor base: holds info and group ids, supplies the Homework scene name for uploads,
 * and leaves uploadContent to subclasses.
 */
package ucux.app.info.detail.edit

import ucux.app.sns.editor.support.EditorSupportImpl
import ucux.entity.content.BaseContent
import ucux.enums.Scence

abstract class HomeworkEditor(editorCtx: HomeworkEditorContext, val infoId: Long, val gid: Long) : EditorSupportImpl(editorCtx) {

    protected val sceneName: String = Scence.Homework.name

    abstract fun uploadContent(sourceContents: List<BaseContent>)

}
