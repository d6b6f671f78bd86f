/*
 * Composes and sends a topic post for a room: the Topic comes in through the intent, and the typed
 * text plus attachments are serialized into it as JSON before a draft save or a send. Voice
 * recording is allowed only when the room's allowAttachType permits it and audio permission is
 * granted. It then asks for confirmation before an existing file or video attachment is replaced.
 * A finished recording replaces the whole attachment list with one VoiceContent. Album picks come
 * back through onActivityResult, and audio playback and recording are stopped in onStop and
 * released in onDestroy.
 */
package ucux.app.circle

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.core.tryCatch
import android.app.Activity
import android.content.Intent
import halo.android.permission.request.PermissionListener
import java.io.File
import kotlin.ReplaceWith
import kotlin.collections.mutableListOf
import kotlin.text.split
import ucux.app.biz.DraftBoxBiz
import ucux.app.biz.FBlogBiz
import ucux.app.info.send.InfoSendBaseActivity
import ucux.app.managers.uri.AudioRecorder
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.core.app.permission.CorePerm
import ucux.entity.content.BaseContent
import ucux.entity.content.VoiceContent
import ucux.frame.bean.ImageItem
import ucux.frame.biz.AppSdUISupport
import ucux.frame.util.DialogUtil
import ucux.lib.convert.toJson
import ucux.model.sns.fblog.Topic

/**所有的发圈子，通过TopicEditActivity，此类注释*/
@Deprecated(message = "sdf", replaceWith = ReplaceWith(expression = "TopicEditActivity::class.java.name"))
class TopicSendActivity : InfoSendBaseActivity(), AudioRecorder.OnAudioRecordResultListener {

    companion object {
        private const val MAX_AUDIO_LENGTH = 300
        /**
         * Shared by onAlbumsClick and onActivityResult, so the picker's result can be matched to
         * its launch.
         */
        private const val REQUEST_CODE_ALBUMS = 17
        private const val AUDIO_EXIST_ALERT = "最多添加一个语音。"
    }

    /**
     * Computed once, on first read, so mTopic must already be set. The cached room is tried first,
     * then the recommended rooms. For example, "2,1" splits to ["2","1"] and gives true, while
     * "11" gives false, and a missing room also gives false.
     */
    private val isVoiceBtnEnable by lazy {
        val room = FBlogBiz.getRoom(mTopic.roomID) ?: FBlogBiz.getRecommandRooms().firstOrNull() {
            it.roomID == mTopic.roomID
        }
        room?.allowAttachType?.split(",")?.contains("1") ?: false
    }

    internal lateinit var mTopic: Topic
    private lateinit var audioRecorder: AudioRecorder

    override fun beforeInitView() {
        super.beforeInitView()
        // Runs before the view is built because every later method reads mTopic.
        mTopic = intent.getParcelableExtra("extra_data")
    }

    override fun initSceneView() {
        appTitle.text = "发圈子"
    }

    override fun saveDraftBox() {
        // Serializes the current input into mTopic first, so the saved draft holds the latest
        // text.
        prepareTopic(inputContent)
        DraftBoxBiz.save(mTopic, false, 2)
    }

    /**
     * The length check throws before prepareTopic, so nothing is sent on failure. Any exception is
     * shown as a toast and the screen stays open.
     */
    override fun onSendClick() {
        try {
            // Null text becomes an empty string, and surrounding whitespace is trimmed before
            // checking and saving.
            val content = sendEdit.text?.toString()?.trim() ?: ""
            AppSdUISupport.checkInfoContentLength(content)
            prepareTopic(content)
            IntentUtil.sendTopic(this, mTopic)
            finish()
        } catch (e: Exception) {
            AppUtil.showTostMsg(this, e)
        }
    }

    override fun onAlbumsClick() {
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, maxImgCnt, adapter.imageDatas as ArrayList<ImageItem>)
    }

    override fun onVoiceClick() {
        if (!isVoiceBtnEnable) {
            ToastAM.toast(this, "当前圈子暂未开通发语音功能，请联系管理员。")
            return
        }
        prepareAudioRecordAction()
    }

    private fun prepareAudioRecordAction() {
        // An existing voice blocks recording outright. When both a file and a video exist, the
        // prompt names the file, because that branch is tested first.
        if (isExistsVoiceAttach) {
            ToastAM.toast(this, AUDIO_EXIST_ALERT)
            return
        }
        if (isExistsVideoAttach || isExistsFileAttach) {
            val attach = when {
                isExistsFileAttach -> "文件"
                isExistsVideoAttach -> "视频"
                else -> "附件"
            }
            alertAttachmentCover("已存在的${attach}将会被语音替换，是否继续") {
                // The dialog is hidden before recording starts, only when the user confirms.
                DialogUtil.hideDialog(it)
                exeAudioRecordAction()
            }
        } else {
            exeAudioRecordAction()
        }
    }

    private fun prepareTopic(content: String) {
        val infoContent = genInfoContent(content)
        mTopic.cont = infoContent.toJson()
    }

    private fun exeAudioRecordAction() {
        CorePerm.requestAudio(this, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                // The recorder is created on the first granted request and reused afterwards.
                if (!this@TopicSendActivity::audioRecorder.isInitialized) {
                    audioRecorder = AudioRecorder(this@TopicSendActivity)
                }
                // MAX_AUDIO_LENGTH is the length limit, and voiceBtn is the popup's anchor.
                audioRecorder.showPopWin(voiceBtn, this@TopicSendActivity, null, MAX_AUDIO_LENGTH)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        try {
            if (isExistsVoiceAttach) {
                // only one voice attachment is kept, so drop the recorded files of the old ones
                attachList?.forEach {
                    if (it is VoiceContent && !it.LocalPath.isNullOrEmpty()) {
                        File(it.LocalPath).let { if (it.exists()) it.delete() }
                    }
                }
            }
            // Replacing the list drops any file or video attachments too, which matches the
            // confirmation asked for earlier.
            val voice = VoiceContent().apply {
                Length = length
                LocalPath = path
            }
            setAttachListValue(mutableListOf<BaseContent>(voice))
        } catch (e: Throwable) {
            // Any failure, including deleting old files, goes to the shared UI exception handler
            // instead of crashing.
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    override fun onPhotographResult(file: File) {

    }

    override fun onStop() {
        super.onStop()
        // Each step is wrapped on its own, so a failure stopping the recorder does not skip
        // stopping playback.
        tryCatch { if (this::audioRecorder.isInitialized) audioRecorder.onStop() }
        tryCatch { AudioPlayerHelper.stop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayerHelper.release()
        AudioPlayerHelper.unregisterListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_ALBUMS) {
            try {
                // The adapter's image list is replaced with the picker's returned list, then
                // redrawn.
                adapter.changeDatas(data?.getParcelableArrayListExtra("extra_data"))
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                AppUtil.showExceptionMsg(this, e)
            }
        }
    }

}
