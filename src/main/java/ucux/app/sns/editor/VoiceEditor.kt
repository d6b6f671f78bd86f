/*
 * Records a voice clip in a popup recorder once audio permission is granted, and passes the path
 * and length to the result callback as VoiceContent. Permission is requested through the fragment
 * when one exists, otherwise through the activity, and a denial leaves the editor idle.
 */
package ucux.app.sns.editor

import android.content.Intent
import android.view.View
import halo.android.permission.request.PermissionListener
import ucux.app.managers.uri.AudioRecorder
import ucux.core.app.permission.CorePerm
import ucux.entity.content.VoiceContent

/**
 * Description: 语音编辑器
 */
class VoiceEditor(private val parent: View, editorCtx: EditorContext)
    : BaseEditor<VoiceContent>(editorCtx), AudioRecorder.OnAudioRecordResultListener {

    /**
     * Built lazily, so the recorder is created only when the popup is first shown after
     * permission.
     */
    private val audioRecorder by lazy { AudioRecorder(ctx) }

    override fun onAudioRecordCancel() {
        super.onAudioRecordCancel()
    }

    override fun start() {
        editorCtx.getFragmentContext()?.run {
            CorePerm.requestAudio(this, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    // Passes this editor as the listener, so the finished recording arrives in
                    // onAudioRecordResult.
                    audioRecorder.showPopWin(this@VoiceEditor.parent, this@VoiceEditor, maxLength = 300)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        } ?: editorCtx.getFragmentActivityContext()?.run {
            CorePerm.requestAudio(this, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    audioRecorder.showPopWin(this@VoiceEditor.parent, this@VoiceEditor, maxLength = 300)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        }
    }

    /**
     * The name argument is dropped; only the length and path are stored.
     */
    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        resultCallback?.invoke(VoiceContent().apply {
            Length = length
            LocalPath = path
        })
    }

    /**
     * Left empty because recordings arrive through the recorder listener, not through activity
     * results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
