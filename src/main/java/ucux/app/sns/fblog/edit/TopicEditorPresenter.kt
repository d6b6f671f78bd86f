/*
 * Adds per-room attachment checks to the topic editor's toolbar actions. Each exec*Click asks a
 * FblogAttachTypePermission built lazily for roomId and throws InvalidFblogAttachException when
 * that attachment type is disabled; otherwise it delegates to TopicEditorSupport. Voice input is
 * handled here by a VoiceEditor anchored on a view rather than by the superclass. For that reason
 * setVoiceAnchorView must be called with a non-null view before execVoiceClick.
 */
package ucux.app.sns.fblog.edit

import android.view.View

import ucux.app.sns.editor.BaseEditor
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.VoiceEditor
import ucux.app.sns.fblog.common.FblogAttachTypePermission
import ucux.app.sns.fblog.common.InvalidFblogAttachException
import ucux.entity.content.VoiceContent

class TopicEditorPresenter(val roomId: Long, editorCtx: EditorContext) : TopicEditorSupport(editorCtx) {
    /**
     * Created on the first click that needs it, so the room lookup is deferred until an attachment
     * action is used.
     */
    private val attachTypePermission: FblogAttachTypePermission by lazy {
        FblogAttachTypePermission.newInstance(roomId)
    }

    private lateinit var voiceEditor: BaseEditor<VoiceContent>


    private var voiceAnchorView: View? = null
    /**
     * Passing null clears only the stored anchor; any voice editor created earlier is kept.
     */
    fun setVoiceAnchorView(anchorView: View?) {
        this.voiceAnchorView = anchorView
        if (anchorView != null) {
            // A finished recording is added to the adapter, if present, and the list scrolls to
            // the new item after a delay.
            voiceEditor = VoiceEditor(anchorView, editorCtx).setOnResultCallback {
                adapter?.apply {
                    val position = addVoiceContent(it)
                    scrollToPosition(position, SCROLL_TO_NEW_POSITION_DELAY)
                }
            }
        }
    }

    override fun execImageClick() {
        if (!attachTypePermission.isImageEnable()) {
            // album
            throw InvalidFblogAttachException.createInstance("2")
        }
        super.execImageClick()
    }

    override fun execVoiceClick(view: View?) {
        if (!attachTypePermission.isVoiceEnable()) {
            // voice
            throw InvalidFblogAttachException.createInstance("1")
        }

        // Thrown while no non-null anchor has been set; the message embeds the text of the method
        // reference.
        if (!::voiceEditor.isInitialized) throw IllegalArgumentException("please call the ${::setVoiceAnchorView} method first.")
        voiceEditor.start()
    }

    override fun execFileClick() {
        if (!attachTypePermission.isFileEnable()) {
            // file
            throw InvalidFblogAttachException.createInstance("4")
        }
        super.execFileClick()
    }

    override fun execVideoClick() {
        if (!attachTypePermission.isVideoEnable()) {
            // video
            throw InvalidFblogAttachException.createInstance("3")
        }
        super.execVideoClick()
    }

    override fun execPuzzleClick() {
        if (!attachTypePermission.isPuzzleEnable()) {
            // puzzle
            throw InvalidFblogAttachException.createInstance("5")
        }
        super.execPuzzleClick()
    }

    override fun execVoiceImageClick() {
        if (!attachTypePermission.isImageVoiceEnable()) {
            // image with voice
            throw InvalidFblogAttachException.createInstance("6")
        }
        super.execVoiceImageClick()
    }


}
