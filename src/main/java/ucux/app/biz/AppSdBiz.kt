/*
 * Keeps the stored app sessions (AppSD rows) in step with pushes, local resets and drafts, and
 * tells the UI when they change. Each entry point turns its input into SessionUpdateMsg objects,
 * one per group id. updateSessions then merges each message into the stored session, saves it and
 * posts the change events. Reset paths instead build a message with genRefreshMsg and apply it
 * through refreshSession. A resulting unread state comes from whether a comment push is still
 * pending for that group in PushMsgBiz.
 */
package ucux.app.biz

import andme.core.AMCore
import ucux.app.info.InfoEvent
import ucux.app.managers.ComparatorManager
import ucux.app.managers.UnreadHelper
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.core.util.AlarmUtil
import ucux.entity.push.msg.RoomNewTopicMsg
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.Info
import ucux.enums.SDType
import ucux.frame.bean.SessionUpdateMsg
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster
import ucux.frame.manager.EventCenter
import ucux.lib.convert.toObject
import ucux.model.sns.TopicDisplay
import java.util.Date
import java.util.HashMap

object AppSdBiz {
    /**
     * Plays the alarm first when asked, then posts an update for this one session.
     */
    fun notifyAppSdUpdate(sd: AppSD, alarm: Boolean): Unit {
        if (alarm) {
            AlarmUtil.instance().excuteAlarm()
        }
        UnreadHelper.instance().postUpdateAppSd(sd)
    }

    /**
     * Posts an update for every app session rather than one, and is used after batched merges.
     */
    fun notifyAppSdUpdate(alarm: Boolean): Unit {
        if (alarm) {
            AlarmUtil.instance().excuteAlarm()
        }
        UnreadHelper.instance().postUpdateAllAppSD()
    }

    fun updateSessions(msgs: List<SessionUpdateMsg>?, alarm: Boolean): Unit {
        if (msgs.isNullOrEmpty()) {
            return
        }

        // With three or more updates, a single refresh of all sessions replaces the per-session events
        val notifyEvent: Boolean = msgs!!.size < 3

        for (msg in msgs) {
            updateSession(msg, notifyEvent, alarm)
        }

        if (!notifyEvent) {
            notifyAppSdUpdate(alarm)
        }
    }

    /**
     * Groups with no stored session are skipped. The row is saved and announced only when
     * mergeAppSd returns true.
     */
    fun updateSession(msg: SessionUpdateMsg, notifyEvent: Boolean, alarm: Boolean): Unit {
        val sd = DaoMaster.appSdDao.queryAppSdByGid(msg.gid)
        if (sd != null && msg.mergeAppSd(sd)) {
            DaoMaster.appSdDao.insertOrReplace(sd)
            if (notifyEvent) {
                notifyAppSdUpdate(sd, alarm)
            }
        }
    }

    /**
     * The infos are saved in one transaction before any session is touched. They are then
     * collapsed to one message per gid: tip level 1, a count equal to the group size, and the date
     * and description of the info that sorts first under ID_DESC_COMPARATOR. For example, 4 infos
     * in gid 7 give count 4.
     */
    fun updateSessionByInfoPush(infos: List<Info>?): Unit {
        if (infos.isNullOrEmpty()) {
            return
        }

        DaoMaster.infoDao.insertOrReplaceInTx(infos)

        val msgs = infos?.groupBy { it.gid }
                ?.map {
                    val info = it.value.sortedWith(ComparatorManager.ID_DESC_COMPARATOR).first()
                    SessionUpdateMsg(it.key,
                            1,
                            it.value.size,
                            info.date,
                            info.infoContent?.desc)
                }
        updateSessions(msgs, true)
    }

    /**
     * Topics are grouped by RoomID with a count per room. Unlike the info path, the date and
     * description come from the first topic in each group without sorting.
     */
    fun updateSessionByGTopicPush(msgs: List<RoomNewTopicMsg>?): Unit {
        if (msgs.isNullOrEmpty()) {
            return
        }

        val messages = msgs?.groupBy { it.RoomID }
                ?.map {
                    SessionUpdateMsg(it.key,
                            1,
                            it.value.size,
                            it.value.first().NewTopicDate,
                            it.value.first().NewTopicDesc)
                }
        updateSessions(messages, true)
    }

    /**
     * Each map key becomes one message with tip level 0, count 1 and the current time; the list
     * values are not read. There is no alarm, and a new-comment event follows for each gid.
     */
    fun updateSessionByCommentPush(beanMap: HashMap<Long, out List<*>>): Unit {
        val msgs = beanMap.map {
            SessionUpdateMsg(it.key, 0, 1, Date(), null)
        }
        updateSessions(msgs, false)

        msgs.forEach {
            InfoEvent.notifyInfoNewComment(it.gid)
        }
    }


    fun updateSessionByCommentPush(msgs: List<SessionUpdateMsg>?): Unit {
        updateSessions(msgs, false)

        if (msgs != null) {
            for (msg: SessionUpdateMsg in msgs) {
                InfoEvent.notifyInfoNewComment(msg.gid)
            }
        }

    }

    /**
     * The info sending state is cleared before the lookup. Without a stored session, the session
     * menu and message unread are reset instead. ScienceGroup sessions only get an unread-changed
     * event and keep their stored row.
     */
    fun updateSessionByInfoReset(gid: Long, latest: Info?): Unit {
        PushMsgBiz.setInfoSendingSuccess(gid)
        val sd = DaoMaster.appSdDao.queryAppSdByGid(gid)

        if (sd == null) {
            UnreadManager.resetSessionMenu()
            UnreadManager.resetMessageUnread()
            return
        }

        if (sd.sdType == SDType.ScienceGroup.value) {
            EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
        } else {
            refreshSession(sd, genRefreshMsg(gid, latest), true)
        }
    }

    fun updateSessionByGTopicReset(gid: Long, latest: TopicDisplay?): Unit {
        val sd = DaoMaster.appSdDao.queryAppSdByGid(gid)
        if (sd == null) {
            UnreadManager.resetSessionMenu()
            UnreadManager.resetMessageUnread()
            return
        }

        refreshSession(sd, genRefreshMsg(gid, latest), true)
    }


    /**
     * The update is posted once before saving. When notifyEvent is set, it is posted again after
     * the row is written.
     */
    fun refreshSession(sd: AppSD, msg: SessionUpdateMsg, notifyEvent: Boolean): Unit {
        msg.applyAppSd(sd)

        notifyAppSdUpdate(sd, false)
        DaoMaster.appSdDao.insertOrReplace(sd)
        if (notifyEvent) {
            notifyAppSdUpdate(sd, false)
        }
    }

    /**
     * A missing topic or empty description falls back to a fixed placeholder text. A pending
     * comment push of either kind gives tip level 0 and count 1. Otherwise it gives -1 and 0.
     */
    fun genRefreshMsg(gid: Long, extra: TopicDisplay?): SessionUpdateMsg {
        val msg = SessionUpdateMsg(gid)

        msg.date = extra?.date
        val desc = extra?.realContentEntity?.desc
        msg.desc = if (desc.isNullOrEmpty()) "暂未有新的消息" else desc

        if (PushMsgBiz.hasGTopicSendingCommentPushMsg(gid) || PushMsgBiz.hasInfoSendingCommentPushMsg(gid)) {
            msg.tipLevel = 0
            msg.count = 1
        } else {
            msg.tipLevel = -1
            msg.count = 0
        }
        return msg
    }

    /**
     * A saved draft takes precedence over extraInfo. If the draft fails to parse, the error is
     * reported and the message keeps no description, date or warning. Only info comment pushes,
     * not topic ones, decide the tip level.
     */
    fun genRefreshMsg(gid: Long, extraInfo: Info?): SessionUpdateMsg {
        val msg = SessionUpdateMsg(gid)
        val hasInfoDraft = DraftBoxBiz.hasInfoDraft(gid)

        if (hasInfoDraft) {
            val latestInfoDraftBox = DraftBoxBiz.getLatestInfoDraftBox(gid)
            val isDebug = AMCore.isDebuggable
            try {
                val data = latestInfoDraftBox.value.toObject(Info::class.java)
                if (data != null) {
                    msg.desc = data.infoContent?.desc
                    msg.date = latestInfoDraftBox.createDate
                    msg.sdWarn = "[草稿]"
                }
            } catch (e: Throwable) {
                if (isDebug) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        } else {
            if (extraInfo != null) {
                msg.desc = extraInfo.infoContent?.desc
                msg.date = extraInfo.date
            } else {
                msg.desc = "暂未有新的消息"
                msg.date = null
            }
            msg.sdWarn = ""
        }

        if (PushMsgBiz.hasInfoSendingCommentPushMsg(gid)) {
            msg.tipLevel = 0
            msg.count = 1
        } else {
            msg.tipLevel = -1
            msg.count = 0
        }
        return msg
    }
}
