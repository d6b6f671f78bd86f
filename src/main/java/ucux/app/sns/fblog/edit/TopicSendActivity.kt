/*
 * Activity for editing and sending a circle topic. beforeInitView must run first, because it fills
 * mTopic from the "extra_data" Parcelable, and later steps rely on it. The voice button is allowed
 * only when the topic's room lists "1" among its allowed attach types. It then warns before an
 * existing video or file is replaced, asks for audio permission and opens the recorder popup. A
 * finished recording replaces the whole attachment list. Sending and saving a draft both serialize
 * the edited content to JSON in mTopic.Cont.
 */
package ucux.app.sns.fblog.edit

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import halo.android.permission.request.PermissionListener
import java.io.File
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

/**
 * 圈内内容编辑页面
 */
@Deprecated("没用")
class TopicSendActivity : InfoSendBaseActivity(), AudioRecorder.OnAudioRecordResultListener {
    /**
     * Set in beforeInitView; any access before that throws.
     */
    internal lateinit var mTopic: Topic
    private var audioRecorder: AudioRecorder? = null

    companion object {
        private const val REQUEST_CODE_ALBUMS = 17
        private const val AUDIO_EXIST_ALERT = "最多添加一个语音。"
        private const val MAX_AUDIO_LENGTH = 300 //5分钟
    }

    /**
     * Looks the room up with getRoom, then in the recommended rooms. It is false when the room is
     * missing or has no allowAttachType. The result is cached, so later changes to the room are
     * not seen.
     */
    private val isVoiceBtnEnable: Boolean by lazy {
        var room = FBlogBiz.getRoom(mTopic.roomID)
        if (null == room) {
            room = FBlogBiz.getRecommandRooms().find { it.roomID == mTopic.roomID }
        }

        room?.allowAttachType?.split(",")?.contains("1") ?: false
    }

    override fun beforeInitView() {
        super.beforeInitView()
        val t = intent.getParcelableExtra<Parcelable>("extra_data")
        // A missing or non-Topic extra makes this cast throw.
        mTopic = t as Topic
    }

    override fun initSceneView() {
        appTitle.text = "发圈子"
    }

    override fun saveDraftBox() {
        prepareTopic(inputContent)
        DraftBoxBiz.save(mTopic, false, 2)
    }

    override fun onSendClick() {
        try {
            val inputContent = this.sendEdit.text?.toString()?.trim() ?: ""
            // Any failure here is thrown, and the catch below shows it. In that case the topic is
            // neither sent nor is the page closed.
            AppSdUISupport.checkInfoContentLength(inputContent)
            prepareTopic(inputContent)
            IntentUtil.sendTopic(this, mTopic)
            finish()
        } catch (e: Exception) {
            AppUtil.showTostMsg(this, e)
        }
    }

    override fun onAlbumsClick() {
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, maxImgCnt, adapter.getImageDatas() as java.util.ArrayList<ImageItem>)
    }

    override fun onVoiceClick() {
        if (!this.isVoiceBtnEnable) {
            ToastAM.toast(this, "当前圈子暂未开通发语音功能，请联系管理员。")
            return
        }

        prepareAudioRecordAction()
    }

    //语音录制显示前需要先检查
    private fun prepareAudioRecordAction() {
        if (isExistsVoiceAttach) {
            ToastAM.toast(this@TopicSendActivity, AUDIO_EXIST_ALERT)
            return
        }

        // When a file attachment exists the label becomes "文件"; otherwise, with only a video, it
        // stays "视频".
        if (isExistsVideoAttach || isExistsFileAttach) {
            var attCon = "视频"
            if (!isExistsVideoAttach) attCon = "附件"
            if (isExistsFileAttach) attCon = "文件"
            val alertStr = "已存在的" + attCon + "将会被语音替换，是否继续"
            // Recording starts only after the user confirms; the dialog is hidden before it
            // starts.
            alertAttachmentCover(alertStr) { dialog ->
                DialogUtil.hideDialog(dialog)
                exeAudioRecordAction()
            }
        } else {
            exeAudioRecordAction()
        }
    }

    //准备帖子
    private fun prepareTopic(content: String) {
        // Overwrites Cont on each call, so the latest input and attachments win.
        mTopic.Cont = genInfoContent(content).toJson()
    }

    //语音录制需要先申请录音权限
    private fun exeAudioRecordAction() {
        CorePerm.requestAudio(this, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                // One recorder is created lazily and reused for later recordings in this activity.
                if (null == audioRecorder) {
                    audioRecorder = AudioRecorder(this@TopicSendActivity)
                }

                //MAX_AUDIO_LENGTH秒自动停止录音
                this@TopicSendActivity.audioRecorder?.showPopWin(voiceBtn, this@TopicSendActivity, null, MAX_AUDIO_LENGTH)
            }

            // A denied permission does nothing; no message is shown.
            override fun onPermissionDenied(permissions: List<String>) {
            }
        })
    }

    //语音录制回调
    //<param name="path">本地路径</param>
    //<param name="name">文件名</param>
    //<param name="length">时长</param>
    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        try {
            //已存在的语音文件将被删除
            if (isExistsVoiceAttach) {
                // The local files of earlier voice clips are deleted before the new clip replaces
                // them.
                attachList?.forEach {
                    if (it is VoiceContent) {
                        if (!it.LocalPath.isNullOrEmpty()) {
                            val voiceFile = File(it.LocalPath!!)
                            if (voiceFile.exists()) voiceFile.delete()
                        }
                    }
                }
            }

            //设置新的语音附件
            val voiceContent = VoiceContent()
            voiceContent.Length = length
            voiceContent.LocalPath = path
            // Replaces the whole attachment list, so any video or file attachment is dropped too,
            // as the earlier dialog warned.
            this.setAttachListValue(mutableListOf<BaseContent>(voiceContent))
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }
    }

    override fun onStop() {
        super.onStop()
        // Each cleanup has its own try, so a failure in the recorder still lets the player stop.
        try {
            audioRecorder?.onStop()
        } catch (ex: Throwable) {
            if (AMCore.isDebuggable()) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }

        try {
            AudioPlayerHelper.stop()
        } catch (ex: Throwable) {
            if (AMCore.isDebuggable()) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayerHelper.release()
        AudioPlayerHelper.unregisterListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQUEST_CODE_ALBUMS) {
            try {
                // The picker gets the current images when it opens, and the adapter's data is
                // replaced with what it returns.
                val selectedImages = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                adapter.changeDatas(selectedImages)
                adapter.notifyDataSetChanged()
            } catch (ex: Exception) {
                AppUtil.showExceptionMsg(this, ex)
            }
        }
    }
}
