/*
 * Sends queued push-chat messages one task at a time, uploading any local images before posting
 * the message through MPApi. For each task, executeTask saves the message with status 3 and
 * reports progress 0. It then rewrites image content to remote URLs and posts the message. Success
 * saves status 1 and failure saves status 2, and each is followed by a notify. Callbacks are kept
 * per message localid in a shared map guarded by the object's lock, and by default success or
 * failure empties that key's list.
 */
package ucux.mdl.uxchat.pushchat

import andme.core.AMCore
import andme.lang.coroutines.ExecutorQueue
import java.io.File
import ucux.core.util.getBitmapData
import ucux.entity.base.AttachmentProcessInfo
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoContent
import ucux.entity.session.mp.MPMsg
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.biz.AttachmentBiz
import ucux.lib.convert.toJson
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.uxchat.pushchat.message.XGMessage

object XGTransmissionExecutor : ExecutorQueue<XGMessage>(){
    /**
     * Built once, on the first upload: the picture attachment settings for the MP scene, with
     * sImgMaxWidth capped at 300.
     */
    private val attachInfo: AttachmentProcessInfo by lazy {
        AttachmentBiz.createPictureAttachInfo(Scence.MP).apply {
            sImgMaxWidth = 300
        }
    }
    /**
     * Keyed by the message localid, and each list holds distinct callbacks. cacheCallback adds to
     * the lists and notifySuccess or notifyFailed drain them.
     */
    private val callBackMaps = mutableMapOf<Long, MutableList<ChatTransmission.OnMessageSendCallBack>>()
    @Synchronized
    private fun getCallbacks(key: Long): MutableList<ChatTransmission.OnMessageSendCallBack>? = callBackMaps[key]

    private fun getKey(message: XGMessage): Long {
        return message.realMessage.localid
    }

    // Remote when there is no local file, or when a thumbnail URL already exists
    private fun isRemoteContent(content: ImageContent): Boolean {
        return content.localPath.isNullOrEmpty() || !content.thumbImg.isNullOrEmpty()
    }

    /**
     * The callback is registered before the task is queued, so it is in place before the task can
     * fire any notification. A null callback just enqueues the task.
     */
    fun enqueueTask(message: XGMessage, callback: ChatTransmission.OnMessageSendCallBack?, immediately: Boolean = false) {
        callback?.run {
            cacheCallback(message, this)
        }
        enqueueTask(message, immediately)
    }

    @Synchronized
    private fun cacheCallback(message: XGMessage, callback: ChatTransmission.OnMessageSendCallBack) {
        // getOrElse does not insert the new list, so it is put back on the map afterwards. A
        // callback already in the list is ignored.
        val list: MutableList<ChatTransmission.OnMessageSendCallBack> = callBackMaps.getOrElse(getKey(message), { ArrayList() })
        if (list.contains(callback)) {
            return
        }
        list.add(callback)
        callBackMaps[getKey(message)] = list
    }

    @Synchronized
    private fun notifyLoading(msg: XGMessage, process: Int) {
        // Loading notifications leave callbacks registered. An exception from one callback goes to
        // the core handler and the loop moves on to the next callback.
        getCallbacks(getKey(msg))?.run {
            for (back in this) {
                val debuggable = AMCore.isDebuggable
                try {
                    back.onMessageSendLoading(msg, process, null)
                } catch (e: Throwable) {
                    if (debuggable) e.printStackTrace()
                    AMCore.exceptionHandlerAM.handleCatchException(e)
                }
            }
        }
    }

    @Synchronized
    private fun notifySuccess(msg: XGMessage, removeCallback: Boolean = true) {
        getCallbacks(getKey(msg))?.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val back = iterator.next()
                val debuggable = AMCore.isDebuggable
                try {
                    back.onMessageSendSuccess(msg)
                } catch (e: Throwable) {
                    if (debuggable) e.printStackTrace()
                    AMCore.exceptionHandlerAM.handleCatchException(e)
                }
                // Removing through the iterator avoids a concurrent modification while the list is
                // walked. With removeCallback false, the callbacks stay for later notifications.
                if (removeCallback) iterator.remove()
            }
        }
    }

    @Synchronized
    private fun notifyFailed(msg: XGMessage, e: Throwable, removeCallback: Boolean = true) {
        getCallbacks(getKey(msg))?.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val back = iterator.next()
                val debuggable = AMCore.isDebuggable
                try {
                    back.onMessageSendFailed(msg, e)
                } catch (e1: Throwable) {
                    if (debuggable) e1.printStackTrace()
                    AMCore.exceptionHandlerAM.handleCatchException(e1)
                }
                if (removeCallback) iterator.remove()
            }
        }
    }

    /**
     * Any Exception from saving, uploading or posting lands in the catch, so notifyFailed runs in
     * place of the success notification.
     */
    override fun executeTask(task: XGMessage) {
        val msg = task.realMessage

        try {
            msg.status = 3
            XGBiz.insertOrReplaceMPMsgDB(msg)
            notifyLoading(task, 0)
            sendMessageContent(task,msg)
            sendMessage(task)

        } catch (e: Exception) {
            msg.status = 2
            XGBiz.insertOrReplaceMPMsgDB(msg)
            notifyFailed(task, e)
        }
    }
    private fun sendMessage(task: XGMessage) {
        val msg = task.realMessage
        // blockingFirst makes the post synchronous on the executor's thread.
        val result = MPApi.addMPMsg(msg.mpAccountID, msg).blockingFirst()
        val data = result.data
        // When the server returns data, it is merged into the local message, and that merged copy
        // is saved and passed to the callbacks. With no data, the original message is marked 1 and
        // reported.
        if (data != null) {
            val newMessage = XGBiz.mergeNetMPMsgResult(msg, data)
            newMessage.status = 1
            XGBiz.insertOrReplaceMPMsgDB(newMessage)
            notifySuccess(XGMessage(newMessage))
        } else {
            msg.status = 1
            XGBiz.insertOrReplaceMPMsgDB(msg)

            notifySuccess(task)
        }
    }

    /**
     * process is the progress reported after image uploads, 50 by default. It sits between the 0
     * sent at the start and the final success. contType 1 needs no upload, 2 is handled as one
     * ImageContent, and 101 as an InfoContent with an image list. Other types fall through and are
     * posted as they are.
     */
    private fun sendMessageContent(task: XGMessage, msg: MPMsg, process: Int = 50) {
        when (msg.contType) {
            1 -> return
            2 ->
                sendImageContent(task, msg, process)
            101 ->
                if ((msg.baseContent as InfoContent).imageList?.isNotEmpty() == true) {
                    sendImageContents(task, msg, process)
                }
        }
    }

    private fun sendImageContents(task: XGMessage, msg: MPMsg, process: Int = 50) {
        val content: InfoContent = (msg.baseContent) as InfoContent
        val list = content.imageList
        if (list.isNullOrEmpty()) return
        // Upload and rewrite happen only if at least one image is still local. For example, with
        // three images where only one has a local path and no thumbImg, only that one uploads, but
        // all three are mapped and cont is serialized again.
        val hasLocal = list.any {
            !isRemoteContent(it)
        }
        if (hasLocal) {
            content.imageList = content.imageList?.map {
                sendImageContentImpl(it)
            }
            msg.cont = content.toJson()

            XGBiz.insertOrReplaceMPMsgDB(msg)

            notifyLoading(task, process)
        }
    }

    private fun sendImageContent(task: XGMessage, msg: MPMsg, process: Int = 50) {
        val content = msg.baseContent
        msg.cont = sendImageContentImpl(content as ImageContent).toJson()

        XGBiz.insertOrReplaceMPMsgDB(msg)
        notifyLoading(task, process)
    }

    /**
     * Returns remote images untouched. Otherwise it uploads the bitmap data of the local file and
     * fills the thumbnail, large URL and size from the result. Clearing localPath afterwards makes
     * isRemoteContent true, so a retry does not upload the same image again. A missing file
     * throws, which executeTask turns into a failed send.
     */
    private fun sendImageContentImpl(imageContent: ImageContent): ImageContent {
        if (isRemoteContent(imageContent)) return imageContent
        val f = File(imageContent.localPath)
        if (!f.exists()) {
            throw RuntimeException("本地图片不存在")
        }
        // The uploaded name is always "a." plus the file's extension, so photo.jpg is sent as
        // "a.jpg" and only the type is kept.
        val result = BaseApi.uploadPictureAsync(
                attachInfo,
                "a." + f.extension,
                imageContent.localPath.getBitmapData()
        ).toBlocking().first()
        imageContent.thumbImg = result.thumbUrl
        imageContent.lUrl = result.url
        imageContent.width = result.sWidth
        imageContent.height = result.sHeight
        imageContent.localPath = ""
        return imageContent
    }
}
