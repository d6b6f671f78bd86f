/*
 * Keeps the local queue of outgoing push messages in sync with what has been sent. Every method
 * starts from the messages the push message DAO returns in the sending state for one PushCmd. Each
 * message's `msg` text is parsed into a typed message, and the typed message is matched by group
 * or room id. The `get`/`has` methods only read that queue. The `set` methods mark the matching
 * rows as SendState.Success and write them back in one transaction, and some of them then post an
 * unread-changed event for the group.
 */
package ucux.frame.biz

import ucux.entity.common.BasePushMsg
import ucux.entity.push.msg.InfoCommPushMsg
import ucux.entity.push.msg.InfoPushMsg
import ucux.entity.push.msg.RoomCommentPushMsg
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.db.DaoMaster
import ucux.frame.manager.EventCenter
import ucux.lib.convert.toObject

object PushMsgBiz {

    /**
     * Returns false only when nothing is in the sending state for `cmd`. If messages are pending
     * but the filter matches none, `updateInTx` gets an empty list and the method still returns
     * true, so callers that react to true fire their event in that case as well.
     */
    fun setSendingPushMsgSuccess(cmd: PushCmd, filter: (BasePushMsg) -> Boolean): Boolean {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(cmd)
        if (pushMsgs.isNullOrEmpty()) return false
        val changed = pushMsgs.filter(filter)
        changed.forEach { it.state = SendState.Success.value }
        DaoMaster.pushMsgDao.updateInTx(changed)
        return true
    }

    /**
     * Returns null when nothing is pending, and an empty list when messages are pending but none
     * belong to `gid`. Because of the safe call, a message whose text yields null is skipped.
     */
    fun getInfoSendingCommentPushMsg(gid: Long): List<InfoCommPushMsg>? {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.AddComm)
        if (pushMsgs.isNullOrEmpty()) return null

        val l = arrayListOf<InfoCommPushMsg>()
        pushMsgs.forEach {
            val infoPushMsg = it.msg.toObject(InfoCommPushMsg::class.java)
            if (infoPushMsg?.GID == gid) l.add(infoPushMsg)
        }
        return l
    }

    /**
     * Treats null and empty the same, so this is true only when at least one pending comment
     * parsed with a matching GID.
     */
    fun hasInfoSendingCommentPushMsg(gid: Long): Boolean {
        val infoPushMsgs = getInfoSendingCommentPushMsg(gid)
        return !(infoPushMsgs.isNullOrEmpty())
    }

    /**
     * The unread-changed event for `gid` is posted only when the helper returns true. That means
     * any pending AddComm message exists, not necessarily one for this group.
     */
    fun setInfoSendingCommentSuccess(gid: Long): Boolean {
        return setSendingPushMsgSuccess(PushCmd.AddComm, {
            val msg = it.msg.toObject(InfoCommPushMsg::class.java)
            msg?.GID == gid
        }).also {
            if (it) EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
        }
    }

    /**
     * Same null-versus-empty contract as the comment lookup, but each row is parsed through
     * `toInfoPushMsg` instead of `toObject`.
     */
    fun getInfoSendingPushMsg(gid: Long): List<InfoPushMsg>? {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetInfo)
        if (pushMsgs.isNullOrEmpty()) return null

        val l = arrayListOf<InfoPushMsg>()
        pushMsgs.forEach {
            val infoPushMsg = it.toInfoPushMsg()
            if (infoPushMsg?.GID == gid) l.add(infoPushMsg)
        }
        return l
    }

    fun hasInfoSendingPushMsg(gid: Long): Boolean {
        val infoPushMsgs = getInfoSendingPushMsg(gid)
        return !(infoPushMsgs.isNullOrEmpty())
    }

    fun setInfoSendingSuccess(gid: Long): Boolean {
        return setSendingPushMsgSuccess(PushCmd.GetInfo, {
            val msg = it.toInfoPushMsg()
            msg?.GID == gid
        }).also {
            if (it) EventCenter.InfoEvent.postGTopicSubAppUnreadChangedEvent(gid)
        }
    }

    /**
     * Here `gid` is compared with the parsed message's RoomID, not with a GID field.
     */
    fun getGTopicSendingCommentPushMsg(gid: Long): List<RoomCommentPushMsg>? {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetGBlogComment)
        if (pushMsgs.isNullOrEmpty()) return null

        val l = arrayListOf<RoomCommentPushMsg>()
        pushMsgs.forEach {
            val infoPushMsg = it.msg.toObject(RoomCommentPushMsg::class.java)
            if (infoPushMsg?.RoomID == gid) l.add(infoPushMsg)
        }
        return l
    }

    fun hasGTopicSendingCommentPushMsg(gid: Long): Boolean {
        val infoPushMsgs = getGTopicSendingCommentPushMsg(gid)
        return !(infoPushMsgs.isNullOrEmpty())
    }

    /**
     * Marks the matching room comments as sent in the same way as `setSendingPushMsgSuccess`, but
     * returns nothing and posts no event.
     */
    fun setGTopicSendingCommentSuccess(gid: Long) {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetGBlogComment)
        if (pushMsgs.isNullOrEmpty()) return

        val changed = pushMsgs.filter {
                    val infoPushMsg = it.msg.toObject(RoomCommentPushMsg::class.java)
                    infoPushMsg?.RoomID == gid
                }
        changed.forEach {
                    it.state = SendState.Success.value
                }

        DaoMaster.pushMsgDao.updateInTx(changed)
    }

    fun getFblogSendingCommentPushMsgs(): List<BasePushMsg>? {
        return DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetFBlogComment)
    }
    /**
     * Marks every pending FBlog comment message as sent, with no filter by id.
     */
    fun setFblogSendingCommentSuccess() {
        val pushMsgs = DaoMaster.pushMsgDao.getSendingStatePushMsg(PushCmd.GetFBlogComment)
        if (pushMsgs.isNullOrEmpty()) return

        pushMsgs.forEach {
            it.state = SendState.Success.value
        }
        DaoMaster.pushMsgDao.updateInTx(pushMsgs)
    }
}
