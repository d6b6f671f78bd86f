package ucux.app.push

import andme.core.AMCore
import ucux.app.biz.AppSdBiz
import ucux.app.biz.FBlogBiz
import ucux.app.managers.UnreadHelper
import ucux.app.v4.activitys.login.ContactDataLoader
import ucux.entity.common.BasePushMsg
import ucux.entity.push.msg.InfoCommPushMsg
import ucux.entity.push.msg.InfoPushMsg
import ucux.entity.push.msg.RoomCommentPushMsg
import ucux.entity.push.msg.RoomNewTopicMsg
import ucux.entity.session.sd.AppSD
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.api.InfoApi
import ucux.frame.bean.SessionUpdateMsg
import ucux.frame.bean.SessionUpdateMsgGTopicComment
import ucux.frame.bean.SessionUpdateMsgInfo
import ucux.frame.bean.SessionUpdateMsgInfoComment
import ucux.frame.db.DaoMaster
import ucux.lib.convert.toObject
import java.util.Date

/**
 * 推送消息批量处理器
 * 负责将待处理的推送消息按类型分批执行实际业务逻辑
 */
object BatchProcessor {

    fun getSessionAppSd(gid: Long): AppSD? {
        return DaoMaster.appSdDao.queryAppSdByGid(gid)
    }

    /**
     * 将任务标记为失败
     * 更新消息状态为 Pending 并记录错误信息
     * @param pushMsgs 待处理的推送消息列表
     * @param errorMsg 错误描述信息
     */
    fun taskFailed(pushMsgs: List<BasePushMsg>?, errorMsg: String) {
        // A null or empty list returns without touching the database.
        if (pushMsgs.isNullOrEmpty()) return
        pushMsgs?.forEach {
            it.state = SendState.Pending.value
            it.errMsg = errorMsg
            // Each call adds one to errCount, so repeated failures accumulate.
            it.errCount++
        }
        DaoMaster.pushMsgDao.updateInTx(pushMsgs)
    }

    private fun checkAppSdInvalidate(gids: Set<Long>) {
        // Read before the try so the catch block can use it.
        var isDebug = AMCore.isDebuggable()
        try {
            //任一群组在本地没有会话时重新加载通讯录数据
            for (gid in gids) {
                // A single missing session is enough to trigger a reload. The break avoids
                // requesting it once per group.
                if (getSessionAppSd(gid) == null) {
                    ContactDataLoader.reloadIfNotRunning()
                    break
                }
            }
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * 批量处理 InfoPush 推送消息
     * 从数据库拉取待处理消息，按 GID 分组后通过 API 获取每组最新一条 Info，更新会话数据
     */
    fun processInfoPushMsgs() {
        val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.GetInfo)
        if (pushMsgs.isNullOrEmpty()) return
        try {
            // Messages are set to Sending before any network call. Any later exception sends the
            // whole batch to taskFailed, back to Pending with errCount raised.
            DaoMaster.pushMsgDao.updatePushMsgState(pushMsgs, SendState.Sending)
            val infoPushMsgs = ArrayList<InfoPushMsg>(pushMsgs.size)
            for (p in pushMsgs) infoPushMsgs += p.toInfoPushMsg()

            val infoGroup = infoPushMsgs.groupBy { it.GID }
            //根据群组查找发布内容，并找最新的一条内容的InfoID，群组是不同的，因此不需要去重
            checkAppSdInvalidate(infoGroup.keys)
            var sessions = ArrayList<SessionUpdateMsgInfo>(infoGroup.size)
            for ((gid, infos) in infoGroup) {
                // Highest InfoID counts as the newest. groupBy never makes an empty list, so the
                // fallback never runs. Example: GID 3 with InfoIDs 5, 9 and 7 fetches info 9 and
                // reports a count of 3.
                val top = infos.maxBy { it.InfoID } ?: infos.first()
                val sessionMsg = SessionUpdateMsgInfo(gid, 1, infos.count())
                // A failed fetch only affects this group. It gets the current time and generic
                // text, and the batch continues.
                try {
                    //拉取群组最新的一条通知
                    val info = InfoApi.getInfo(top.GID, top.InfoID).toBlocking().first()
                    sessionMsg.date = info?.date
                    sessionMsg.desc = info.infoContent?.desc
                } catch (ex: Exception) {
                    sessionMsg.date = Date()
                    sessionMsg.desc = "您有新的消息"
                }
                sessions.add(sessionMsg)
            }
            AppSdBiz.updateSessions(sessions, true)
        } catch (e: Exception) {
            // Every message in the batch is marked failed, including groups whose sessions may
            // already have been updated.
            taskFailed(pushMsgs, "批量拉取info失败")
        }
    }

    /**
     * 批量处理 InfoComment 推送消息
     * 按 GID 聚合后为每个群组生成一条评论会话更新
     */
    fun processInfoCommentPushMsgs() {
        var isDebug = AMCore.isDebuggable()
        try {
            val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.AddComm)
            if (pushMsgs.isNullOrEmpty()) return
            DaoMaster.pushMsgDao.updatePushMsgState(pushMsgs, SendState.Sending)
            val infoComms = ArrayList<InfoCommPushMsg?>(pushMsgs.size)
            for (p in pushMsgs) infoComms += p.msg.toObject(InfoCommPushMsg::class.java)
            // toObject may return null. Those messages share the null key and become GID 0 below.
            val infoGroup = infoComms.groupBy { it?.GID }
            var sessions = ArrayList<SessionUpdateMsgInfoComment>(infoGroup.size)
            // Only the key is used. Each group yields one update however many comments it holds.
            for ((gid) in infoGroup) {
                sessions.add(SessionUpdateMsgInfoComment(gid ?: 0, 0, 1, Date(), null))
            }
            AppSdBiz.updateSessionByCommentPush(sessions)
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * 批量处理 GTopic Comment 推送消息
     * 按 RoomID 聚合后为每个房间生成一条评论会话更新
     */
    fun processGTopicCommentPushMsgs() {
        var isDebug = AMCore.isDebuggable()
        try {
            val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.GetGBlogComment)
            if (pushMsgs.isNullOrEmpty()) return
            DaoMaster.pushMsgDao.updatePushMsgState(pushMsgs, SendState.Sending)
            val comments = ArrayList<RoomCommentPushMsg?>(pushMsgs.size)
            for (p in pushMsgs) comments += p.msg.toObject(RoomCommentPushMsg::class.java)
            val msgGroup = comments.groupBy { it?.RoomID }
            var sessions = ArrayList<SessionUpdateMsgGTopicComment>(msgGroup.size)
            for ((gid) in msgGroup) {
                sessions.add(SessionUpdateMsgGTopicComment(gid ?: 0, 0, 1, Date(), null))
            }
            AppSdBiz.updateSessionByCommentPush(sessions)
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * 批量处理 GTopic 主话题推送消息
     * 按 RoomID 聚合后更新会话主话题摘要
     */
    fun processGTopicPushMsgs() {
        var isDebug = AMCore.isDebuggable()
        try {
            val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.GetGMainTopic)
            if (pushMsgs.isNullOrEmpty()) return
            try {
                DaoMaster.pushMsgDao.updatePushMsgState(pushMsgs, SendState.Sending)
                val topics = ArrayList<RoomNewTopicMsg?>(pushMsgs.size)
                for (p in pushMsgs) topics += p.msg.toObject(RoomNewTopicMsg::class.java)
                // Null RoomIDs and unparsed messages are grouped under 0, which then gets its own
                // session update.
                val gMainTopicGroup = topics.groupBy { it?.RoomID ?: 0 }
                checkAppSdInvalidate(gMainTopicGroup.keys)
                var group = ArrayList<SessionUpdateMsg>(gMainTopicGroup.size)
                for ((key, value) in gMainTopicGroup) {
                    // The first message in arrival order supplies the date and text, while the
                    // count covers the whole group.
                    val top = value.first()
                    group.add(SessionUpdateMsg(
                            key,
                            1,
                            value.count(),
                            top?.NewTopicDate ?: Date(),
                            top?.NewTopicDesc ?: "您有新的消息")
                    )
                }
                AppSdBiz.updateSessions(group, true)
                // Success is written only after the sessions are updated. A failure before this
                // resets the batch to Pending.
                DaoMaster.pushMsgDao.updatePushMsgState(pushMsgs, SendState.Success)
            } catch (e: Exception) {
                taskFailed(pushMsgs, "批量拉取info失败")
            }
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * 批量处理 FBlog Comment 推送消息
     * 更新消息状态为 Sending 并触发 FBlog 评论通知
     */
    fun processFblogCommentPushMsgs() {
        var isDebug = AMCore.isDebuggable()
        try {
            val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.GetFBlogComment)
            if (pushMsgs.isNullOrEmpty()) return
            // State is set on the entities and persisted together in one transaction.
            pushMsgs.forEach { it.state = SendState.Sending.value }
            DaoMaster.pushMsgDao.updateInTx(pushMsgs)
            UnreadHelper.instance().postFBlogCommentNotify()
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * 批量处理 FBlog 主话题推送消息
     * 更新消息状态为 Sending，根据 RoomID 更新本地已关注的 Room 实体，未关注房间的消息标记为 Success
     */
    fun processFblogPushMsgs() {
        var isDebug = AMCore.isDebuggable()
        try {
            val pushMsgs = DaoMaster.pushMsgDao.getCanProcessPushMsg(PushCmd.GetRoomMainTopic)
            if (pushMsgs.isNullOrEmpty()) return
            pushMsgs.forEach {
                it.state = SendState.Sending.value
                // A try per message means one bad payload doesn't stop the rest, and that message
                // is still saved with its Sending state.
                try {
                    var pushMsg = it.msg.toObject(RoomNewTopicMsg::class.java)
                    if (pushMsg != null) {
                        var room = FBlogBiz.getRoom(pushMsg.RoomID)
                        if (room != null && room.isFollowed) { //存在房间且已关注才处理
                            room.newTopicDesc = pushMsg.NewTopicDesc
                            room.newTopicDate = pushMsg.NewTopicDate
                            FBlogBiz.saveRoom(room) //保存房间到本地
                        } else { //未关注的房间不需要更新
                            it.state = SendState.Success.value
                        }
                    }
                } catch (ex: Throwable) {
                    if (isDebug) ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            }
            // The whole list is written once after the loop, including messages whose processing
            // threw.
            DaoMaster.pushMsgDao.updateInTx(pushMsgs)
            UnreadHelper.instance().postFblogMainTopicNotify()
        } catch (ex: Throwable) {
            if (isDebug) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }
}
