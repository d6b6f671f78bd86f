package ucux.app.info.detail.edit

import ucux.app.sns.editor.EditorContext

/**
 * The homework editor's host: an editor host that is also told when the answer was sent.
 */
interface HomeworkEditorContext : EditorContext {

    /** The homework content was uploaded and saved. */
    fun onContentUploadSuccess()
}
