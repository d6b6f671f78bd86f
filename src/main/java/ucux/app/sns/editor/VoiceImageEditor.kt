/*
 * Opens an audio-and-picture composing screen once audio permission is granted, and delivers the
 * returned ImgVoiceContent to the result callback. The fragment route is tried first and the
 * activity route only when no fragment is available; a denial does nothing.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import halo.android.permission.request.PermissionListener
import ucux.app.dns.editor.AudioPicActivity
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.dns.editor.EditorFragment
import ucux.core.app.permission.CorePerm
import ucux.entity.content.ImgVoiceContent

class VoiceImageEditor(editorCtx: EditorContext) : BaseEditor<ImgVoiceContent>(editorCtx) {

    /**
     * Read when the screen is launched, so changes must be made before start is called.
     */
    var extConfigs = AudioPicExtConfig()

    override fun start() {
        editorCtx.getFragmentContext()?.run {
            CorePerm.requestAudio(this, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    // requireContext throws if the fragment is detached by the time permission is
                    // granted.
                    editorCtx.startActivityForResult(AudioPicActivity.newIntent(this@run.requireContext(), extConfigs), EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        } ?: editorCtx.getFragmentActivityContext()?.run {
            CorePerm.requestAudio(this, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    editorCtx.startActivityForResult(AudioPicActivity.newIntent(this@run, extConfigs), EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Results are handled only for request code 15 with RESULT_OK.
        if (requestCode == 15) {
            // The safe cast turns a missing extra, or one of another type, into null, which then
            // throws instead of calling back with nothing.
            val imgVoiceContent = data?.getSerializableExtra("extra_result_data") as? ImgVoiceContent
                    ?: throw UnsupportedOperationException("操作失败：数据错误，null")
            resultCallback?.invoke(imgVoiceContent)
        }
    }
}
