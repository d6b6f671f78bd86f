/*
 * Handles taps and long presses on chat message rows for the ChatRow.ActionListener contract.
 * Bubble taps are routed by message type to an image browser, a file opener or downloader, video
 * playback, a map screen or URL resolution. Long presses open an action sheet whose labels are
 * dispatched to report, copy, share, delete and revoke actions. Messages, the conversation and its
 * transmission all come from adapterAction, and adapterAction.refresh() is called after a resend,
 * a delete or a successful revoke so the list redraws. Any Throwable raised by a menu action is
 * passed to AMCore's UI exception handler.
 */
package ucux.app.hxchat.v2.ui

import andme.core.AMCore
import andme.core.exception.ToastException
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity

import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.chat.EMTextMessageBody

import java.io.File
import java.util.concurrent.TimeUnit

import ms.view.alert.ActionSheet

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.activitys.BaiduMapActivity
import ucux.app.activitys.ShowVideoActivity
import ucux.app.info.fileshare.FileDownloadActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.app.v4.activitys.sys.FeedbackLogActivity
import ucux.arch.content.AlertBuilder
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.app.CoreApp
import ucux.core.model.ScanItem
import ucux.core.v2.Core
import ucux.core.v2.contents.ModelFactory
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.ImageContent
import ucux.entity.content.SysMsgContent
import ucux.entity.content.VideoContent
import ucux.entity.content.WebPageContent
import ucux.frame.delegate.ShareConfig
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.isReceiver
import ucux.mdl.chat.message.isSender
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.adapter.ChatMessageAdapterAction
import ucux.mdl.uxchat.hxchat.HXTransmission
import ucux.mdl.uxchat.hxchat.message.HXMessage
import ucux.mdl.uxchat.hxchat.message.getAsLocationBody
import ucux.mdl.uxchat.hxchat.message.getAsVideoBody
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter

/**
 * 聊天消息项目点击事件的默认实现
 */
open class ChatActonListener(
    /**
     * 关联的 [FragmentActivity]
     */
    val activity: FragmentActivity,
    /**
     * 当前的消息列表适配器
     */
    val adapterAction: ChatMessageAdapterAction
) : ChatRow.ActionListener {

    /**
     * Fetched lazily from the application context the first time hideKeyboard needs it. The
     * nullable cast means a missing service gives null instead of throwing.
     */
    private val inputMethodManager: InputMethodManager? by lazy {
        activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * When false, onAvatarClick ignores avatars on received messages, while sent messages still
     * open details. It is a public var, so the host can change it after construction.
     */
    var enableUserDetail = true


    private fun toast(msg: String) {
        ToastAM.toast(activity, msg)
    }

    /**
     * Resends through the conversation's transmission with the adapter's shared send callback. The
     * list is refreshed only when resendMessage returns true, so a rejected resend leaves the row
     * as it was.
     */
    override fun onResendClick(view: View, message: ChatMessage) {
        if (adapterAction.conversation.transmission.resendMessage(
                message,
                adapterAction.messageSendCallBack
            )
        ) {
            adapterAction.refresh()
        }
    }


    /**
     * The result is fixed per branch: IMAGE always gives false even though the browser opens, FILE
     * always gives true, the other handled types forward their handler's result, and every
     * remaining type gives false.
     */
    override fun onBubbleClick(view: View, message: ChatMessage): Boolean = when (message.type) {
        ChatMessage.Type.IMAGE -> {
            onImageMessageClick(message)
            false
        }
        ChatMessage.Type.FILE -> {
            onFileMessageClick(message)
            true
        }
        ChatMessage.Type.VIDEO -> {
            onVideoClick(message)
        }
        ChatMessage.Type.LOCATION -> {
            onLocationClick(message)
        }
        ChatMessage.Type.SYS_MSG_CONTENT -> {
            onSysMsgContentClick(message)
        }
        ChatMessage.Type.SINGLE_WEBPAGE_CONTENT -> {
            onSingleWebPageContentClick(message)
        }
        else -> {
            false
        }
    }

    /**
     * Resolves the page url through the app's funcDelegate. It returns false when the body is not
     * a ChatBaseContentBody holding WebPageContent or when the url is null or empty, and true once
     * resolveUrl has been called.
     */
    private fun onSingleWebPageContentClick(message: ChatMessage): Boolean {
        val singleWebPageContent = (message.body as? ChatBaseContentBody)?.content as? WebPageContent
        return if (singleWebPageContent != null) {
            if (singleWebPageContent.url.isNullOrEmpty()) {
                return false
            }

            CoreApp.instance().funcDelegate.resolveUrl(
                activity,
                singleWebPageContent.url
            )

            true
        } else {
            false
        }
    }

    /**
     * Same flow as the web-page case, but the body must hold SysMsgContent with a non-empty url.
     */
    private fun onSysMsgContentClick(message: ChatMessage): Boolean {
        val sysMsgContent = (message.body as? ChatBaseContentBody)?.content as? SysMsgContent
        return if (sysMsgContent != null) {
            if (sysMsgContent.url.isNullOrEmpty()) {
                return false
            }

            CoreApp.instance().funcDelegate.resolveUrl(
                activity,
                sysMsgContent.url
            )

            true
        } else {
            false
        }
    }

    /**
     * Collects every IMAGE message in the adapter's current list as a ScanItem, then opens the
     * image browser positioned on the tapped message.
     */
    private fun onImageMessageClick(message: ChatMessage) {
        // index counts only messages that actually produce an item, so firstIndex lines up with
        // positions in items. firstIndex stays -1 if the tapped message yields no item.
        var firstIndex = -1
        var index = -1

        // 记录被点击的图片在可浏览图片中的位置
        fun countPosition(tempMsg: ChatMessage) {
            // Counting stops once the tapped message is found. Example: A has no urls and is
            // skipped, B becomes index 0, and the tapped C becomes index 1, so firstIndex is 1 and
            // items is [B, C].
            if (firstIndex < 0) {
                index++
                if (message.id == tempMsg.id) {
                    firstIndex = index
                }
            }
        }

        // A null message list throws ToastException straight out to the caller of onBubbleClick,
        // because no try block surrounds this path.
        val entity = adapterAction.currentAllMessages
            ?: throw ToastException("没有图片信息可查看。")

        val messages = entity.filter { it.type == ChatMessage.Type.IMAGE }

        val items = ArrayList<ScanItem>()

        messages.forEach {
            val item = when (val body = it.body) {
                is ChatHXMessageBody -> {
                    when (val content = body.content) {
                        is EMImageMessageBody -> {
                            val localUrl = content.localUrl
                            val remoteUrl = content.remoteUrl
                            val thumbUrl = content.thumbnailUrl

                            when {
                                // A remote url wins: the thumbnail is used as preview, the remote
                                // url as the full image, and the last argument is 0. A local-only
                                // image uses its path for both, with 1.
                                !remoteUrl.isNullOrEmpty() -> {
                                    countPosition(it)
                                    ScanItem(
                                        Core.imageOptions.imagePlaceHolder,
                                        thumbUrl,
                                        remoteUrl,
                                        0
                                    )
                                }
                                !localUrl.isNullOrEmpty() -> {
                                    countPosition(it)

                                    ScanItem(
                                        Core.imageOptions.imagePlaceHolder,
                                        localUrl,
                                        localUrl,
                                        1
                                    )
                                }
                                else -> null
                            }
                        }
                        else -> null
                    }
                }
                is ChatBaseContentBody -> {
                    when (val content = body.content) {
                        is ImageContent -> {
                            countPosition(it)

                            ScanItem.newInstance(content)
                        }
                        else -> null
                    }
                }
                else -> null
            }

            // Bodies that have no usable url or are of an unsupported type add nothing here and
            // also leave index unchanged.
            item?.apply { items.add(this) }
        }

        // The list, start position, false flag and the single extra action label are handed to the
        // browser entity as they are.
        val v2Entity = ModelFactory.createImageBrowserEntity2(
            items,
            firstIndex,
            false,
            listOf("保存图片到本地")
        )

        val intent = Core.Intents.newImageBrowserIntent(activity, v2Entity)
        activity.startActivity(intent)
    }

    /**
     * For Hyphenate file bodies, the tap is ignored while a download is running; otherwise an
     * existing local file is opened or a download is started. FileContent bodies open
     * FileDownloadActivity instead. Any other body type does nothing.
     */
    private fun onFileMessageClick(message: ChatMessage) {

        message.body?.apply {
            when (this) {
                is ChatHXMessageBody -> {
                    when (val content = this.content) {
                        is EMNormalFileMessageBody -> {
                            val localUrl = content.localUrl
                            if (ChatFilePresenter.isFileDownloading(localUrl)) {
                                return
                            }

                            // Despite its name, file is a Boolean. It is true only when localUrl
                            // is non-empty and the file exists on disk.
                            val file = !localUrl.isNullOrEmpty() && File(localUrl).exists()

                            if (file) {
                                ChatFilePresenter.tryOpenFile(activity, localUrl)
                            } else {
                                ChatFilePresenter.startDownloading(activity, content)
                            }

                            // Because apply is inline, this return leaves onFileMessageClick
                            // itself, not just the lambda.
                            return
                        }
                        else -> {

                        }
                    }
                }
                is ChatBaseContentBody -> {
                    when (val content = this.content) {
                        is FileContent -> {
                            val fileEntity = FileShareUtil.toFileEntity(content)
                            val i = FileDownloadActivity.newIntent(activity, fileEntity)
                            activity.startActivity(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs a video body; without one it shows a toast and returns false, so no read receipt is
     * sent.
     */
    private fun onVideoClick(message: ChatMessage): Boolean {

        val videoBody = message.getAsVideoBody
        if (videoBody == null) {
            toast("数据格式不正确。")
            return false
        }

        // 单聊中收到且未回执的视频消息，发送已读回执
        if (message.isReceiver && !message.isReadAcked
            && message.chatType == ChatMessage.ChatType.Chat
        ) {
            // A read-receipt failure is caught and reported, so video playback still starts.
            val printStackTrace = AMCore.isDebuggable()
            try {
                // A null from throws inside this try block, and the catch below handles it like
                // any other failure.
                HXTransmission.ackMessageReadEM(message.from!!, message.id)
            } catch (e: Throwable) {
                if (printStackTrace) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }

        val localUrl = videoBody.localUrl
        val remoteUrl = videoBody.remoteUrl

        // Both the local and the remote url are passed, along with the file length and secret,
        // leaving the player activity to choose its source.
        val intent = ShowVideoActivity.newIntent(
            activity,
            localUrl,
            remoteUrl,
            videoBody.videoFileLength,
            videoBody.secret
        )
        activity.startActivity(intent)

        return true
    }

    /**
     * Opens BaiduMapActivity at the body's latitude, longitude and address. It returns false when
     * the message has no location body.
     */
    private fun onLocationClick(message: ChatMessage): Boolean {
        val locationBody = message.getAsLocationBody
        if (locationBody != null) {
            activity.startActivity(
                BaiduMapActivity.newIntent(
                    activity, locationBody.latitude, locationBody.longitude,
                    locationBody.address
                )
            )
            return true
        }

        return false
    }

    /**
     * Command, unknown, call and notify messages get no menu. For all other types the keyboard is
     * hidden before the sheet is shown.
     */
    override fun onBubbleLongClick(view: View, message: ChatMessage) {
        when (message.type) {
            ChatMessage.Type.CMD,
            ChatMessage.Type.UNKONWN,
            ChatMessage.Type.VIDEO_CALL,
            ChatMessage.Type.VOICE_CALL,
            ChatMessage.Type.NOTIFY -> {
                //do nothing

            }
            else -> {
                hideKeyboard()
                showLongClickMenu(message)
            }
        }
    }

    /**
     * Menu order is 举报, then 复制 only for TEXT, then 分享, 删除, and 撤回 only when getEnableRevoke
     * passes. Example: a successful text sent 30 seconds ago in a non-MP chat gives five entries.
     */
    private fun showLongClickMenu(message: ChatMessage) {
        val menus = ArrayList<String>()

        menus.add("举报")

        if (message.type == ChatMessage.Type.TEXT) {
            menus.add("复制")
        }

        menus.add("分享")
        menus.add("删除")

        if (getEnableRevoke(message)) {
            menus.add("撤回")
        }

        val builder = ActionSheet.createBuilder(
            activity,
            activity.supportFragmentManager
        )
            .setCancelButtonTitle("取消")

        builder
            .setOtherButtonTitles(*menus.toTypedArray())
            .setCancelableOnTouchOutside(true)
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

                }

                override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                    // index points into the same menus list. onMenuClick dispatches on the label
                    // string, so these labels and its when branches must match exactly.
                    onMenuClick(menus[index], message)
                }
            })
            .show()
    }

    /**
     * Any Throwable from the chosen action, including ToastException or RuntimeException from
     * share and revoke, is passed to handleUIException together with the activity.
     */
    private fun onMenuClick(menu: String, message: ChatMessage) {
        try {
            when (menu) {
                "举报" -> {
                    val uid = message.from
                    val uname = message.name
                    val chatType = message.chatType

                    val body = message.body

                    // The report text embeds the message id, sender, receiver, chat type and the
                    // body's string form.
                    val intent = FeedbackLogActivity.newIntent(
                        "pm",
                        1,
                        "msgId=${message.id},uname=$uname,from=$uid,to=${message.to},chatType=$chatType,content=$body"
                    )
                    activity.startActivity(intent)

                }
                "复制" -> {
                    // Only Hyphenate text bodies yield text; content bodies use their desc. A null
                    // or empty result shows the unsupported toast instead of copying.
                    var content: String? = ""
                    val body = message.body
                    if (body is ChatHXMessageBody) {
                        content = (body.content as? EMTextMessageBody)?.message
                    } else if (body is ChatBaseContentBody) {
                        content = body.content.desc
                    }

                    if (!content.isNullOrEmpty()) {
                        AMDevice.copyToClipboard(activity, content)
                        ToastAM.toast(activity, "已复制")
                    } else {
                        ToastAM.toast(activity, "不支持复制。")
                    }

                }
                "删除" -> {
                    tryDeleteMessage(message)
                }
                "分享" -> {
                    tryShareMessage(message)
                }
                "撤回" -> {
                    tryRevokeMessage(message)
                }
                else -> {

                }
            }
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(activity, t)
        }
    }

    /**
     * Video and file contents are shared in-app only (InnerUX), and everything else uses
     * ShareType.All. A null share content throws ToastException.
     */
    private fun tryShareMessage(message: ChatMessage) {
        val content = adapterAction.conversation.getShareContent(message)
            ?: throw ToastException("分享内容为null.")

        when (content) {
            is VideoContent -> {
                // The order of checks: a positive fid is shared at once. Otherwise the local path
                // is looked up in FileShareBiz, and on a hit its fid and remote url are copied
                // into the content before sharing. Otherwise a running download or a missing file
                // produces a toast.
                when {
                    content.fid > 0 -> share(content, ShareConfig.ShareType.InnerUX)
                    !content.localDataUrl.isNullOrEmpty() -> {
                        val entity = FileShareBiz.queryFileByLocalUrl(content.localDataUrl)
                        if (entity != null) {
                            content.fid = entity.fid
                            content.dataUrl = entity.remoteUrl
                            share(content, ShareConfig.ShareType.InnerUX)
                        } else {
                            when {
                                ShowVideoActivity.isLoading(content.localDataUrl) -> {
                                    ToastAM.toast(activity, "文件正在下载中,请稍候")
                                }
                                // An existing local file is shared even though fid is still 0 at
                                // this point.
                                File(content.localDataUrl).exists() -> {
                                    share(content, ShareConfig.ShareType.InnerUX)
                                }
                                else -> ToastAM.toast(activity, "分享前请先下载")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            is FileContent -> {
                // Same resolution as for video, using the file fields and ChatFilePresenter's
                // download check. Content with no FID and no local path is not shared.
                when {
                    content.FID > 0 -> share(content, ShareConfig.ShareType.InnerUX)
                    !content.LocalFileUrl.isNullOrEmpty() -> {
                        val entity = FileShareBiz.queryFileByLocalUrl(content.LocalFileUrl)
                        if (entity != null) {
                            content.FID = entity.fid
                            content.FileUrl = entity.remoteUrl
                            share(content, ShareConfig.ShareType.InnerUX)
                        } else {
                            when {
                                ChatFilePresenter.isFileDownloading(content.LocalFileUrl) -> {
                                    ToastAM.toast(activity, "文件正在下载中,请稍候")
                                }
                                File(content.LocalFileUrl).exists() -> {
                                    share(content, ShareConfig.ShareType.InnerUX)
                                }
                                else -> ToastAM.toast(activity, "分享前请先下载")
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
            else -> {
                share(content, ShareConfig.ShareType.All)
            }
        }
    }

    private fun share(content: BaseContent, shareType: ShareConfig.ShareType) {
        PBIntentUtl.shareContent(activity, content, shareType)
    }

    /**
     * Deletion runs only after the user confirms the alert. The remaining positional arguments are
     * passed to AlertBuilder unchanged.
     */
    private fun tryDeleteMessage(message: ChatMessage) {
        AlertBuilder.buildAlert(
            activity,
            "确定删除此消息？",
            null,
            Pair(
                "确定",
                { dialog: SweetAlertDialog ->
                    dialog.dismiss()
                    // The dialog is dismissed first; then the message is removed.
                    deleteMessage(message)
                }),
            null,
            false,
            false,
            true,
            0
        )
    }

    /**
     * Removes the message by id from the conversation, then refreshes the list so the row
     * disappears.
     */
    private fun deleteMessage(message: ChatMessage) {
        adapterAction.conversation.removeMessage(message.id)
        adapterAction.refresh()
    }

    /**
     * The time check runs first, so an expired message gets the two-minute text rather than the
     * generic one. Example: sent 180000 ms ago, which exceeds 120000, so it throws.
     */
    private fun tryRevokeMessage(message: ChatMessage) {

        if (isExceedRevokeTime(message)) {
            throw RuntimeException("发送时间超过2分钟的消息，不能被撤回")
        }

        if (!getEnableRevoke(message)) {
            throw ToastException("不支持撤回。")
        }

        revokeMessage(message)

    }

    /**
     * The list refreshes only on the success callback. A failure shows a toast with the friendly
     * error text. The callback's message parameter shadows the outer one.
     */
    private fun revokeMessage(message: ChatMessage) {
        val conv = adapterAction.conversation

        conv.transmission.revokeMessage(message, object : ChatTransmission.OnMessageSendLiteCallBack {
            override fun onMessageSendSuccess(message: ChatMessage) {
                adapterAction.refresh()
            }

            override fun onMessageSendFailed(message: ChatMessage, throwable: Throwable) {
                toast("撤回消息失败：" + throwable.getFriendlyMessage())
            }
        })

    }

    /**
     * Only an HXMessage whose forward has a uid greater than 0 opens contact details; any other
     * message does nothing.
     */
    override fun onAvatarClick(view: View, message: ChatMessage) {
        if (!enableUserDetail && message.isReceiver) {
            return
        }

        (message as? HXMessage)?.forward?.apply {
            if (uid > 0) {
                ContactDetailMgr.runUserDetailActy(activity, uid)
            }
        }
    }

    override fun onAvatarLongClick(view: View, message: ChatMessage) {

    }

    companion object {
        /**
         * All four conditions must hold: the message was sent by this side, its status is SUCCESS,
         * it is not an MP chat, and it is still inside the time window.
         */
        private fun getEnableRevoke(message: ChatMessage) = message.isSender
                && message.status == ChatMessage.Status.SUCCESS
                && message.chatType != ChatMessage.ChatType.MP
                && !isExceedRevokeTime(message)

        private fun isExceedRevokeTime(message: ChatMessage): Boolean {
            // Compares wall-clock time with messageTime in milliseconds using a strict comparison.
            // Exactly 120000 ms after sending, a message can still be revoked; at 120001 ms it
            // cannot.
            return System.currentTimeMillis() - message.messageTime > TimeUnit.MINUTES.toMillis(2)
        }
    }

    /**
     * Acts only when a view has focus and the window's softInputMode is not
     * SOFT_INPUT_STATE_HIDDEN. It then asks the manager to hide the keyboard with HIDE_NOT_ALWAYS
     * using that view's window token.
     */
    private fun hideKeyboard() {
        val view = activity.currentFocus
        if (view != null) {
            val window = activity.window
            if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                //hide keyboard when is showing
                if (inputMethodManager != null) {
                    inputMethodManager!!.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }
}
