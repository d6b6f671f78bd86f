/*
 * Hosts AudioPicFragment for editing a voice photo and passes it the intent extras, which may hold
 * an AudioPicExtConfig serialized as JSON. Leaving the screen asks the fragment for its content.
 * If there is any, the user confirms before the edit is dropped and the local voice files are
 * deleted. The nav "完成" button instead returns the content as RESULT_OK. Both paths assume the
 * first fragment in supportFragmentManager is the AudioPicFragment.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import java.io.File
import java.io.Serializable

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.entity.content.ImgVoiceContent
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil
import ucux.lib.convert.toJson

class AudioPicActivity : BaseReplaceToFragmentActivity2() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, AudioPicActivity::class.java)
        }

        fun newIntent(ctx: Context, content: AudioPicExtConfig): Intent {
            val intent = Intent(ctx, AudioPicActivity::class.java)
            // The config travels as a JSON string under "extra_data".
            intent.putExtra("extra_data", content.toJson())
            return intent
        }
    }

    override fun getContentFragment(): Fragment {

        // extras is null when the activity is started through the newIntent overload that takes no
        // config.
        return AudioPicFragment.newInstance(intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun finish() {
        // first() throws NoSuchElementException if no fragment is attached yet. Any other fragment
        // type throws ClassCastException.
        val fragment = supportFragmentManager.fragments.first() as AudioPicFragment

        //audioContent 为 null 时直接返回。
        val audioContent = fragment.getAudioContent(false)
        if (audioContent != null) {
            // On cancel the activity stays open. Only the confirm button in the prompt actually
            // finishes.
            promptGiveUpEdit(audioContent)
        } else {
            super.finish()
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        val audioContent = (supportFragmentManager.fragments.first() as AudioPicFragment).getAudioContent()
        // A null result leaves the activity open with no result set.
        if (audioContent != null) {
            // The content is returned under "extra_result_data", and the cast requires
            // ImgVoiceContent to be Serializable.
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_data", audioContent as Serializable))
            // super.finish skips the overridden finish, so no discard prompt appears after a
            // successful save.
            super.finish()
        }
    }

    /**
     * 若想放弃此次编辑，提示确定取消。
     */
    private fun promptGiveUpEdit(audioPic: ImgVoiceContent) {
        AppUtil.showPromptMsg(this, "亲", "确定放弃本次编辑", "取消", "确定", SweetAlertDialog.OnSweetClickListener { dialog ->
            dialog.dismiss()

            // Deletes every voice's local recording that still exists. Voices with a null or empty
            // LocalPath are skipped.
            for (voice in audioPic.voices) {
                if (!TextUtils.isEmpty(voice.voice?.LocalPath)) {
                    val file = File(voice.voice?.LocalPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
            // Calls super.finish because the overridden finish would show the prompt again.
            super.finish()
        })
    }

    override fun getNavigationMoreText(): String {
        return "完成"
    }

    override fun getNavigationTitle(): String {
        return "语音照片"
    }
}
