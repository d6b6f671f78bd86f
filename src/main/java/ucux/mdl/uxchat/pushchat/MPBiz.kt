/*
 * Keeps the local database's MP accounts, MP sessions and MP messages in step with server data.
 * During sync, updateMPAccountAndSDFromServer merges each server session with the stored session's
 * local fields. It turns each account's reply text into a message, unless a message with the same
 * account and message ID is already stored. It saves the new messages, then calls
 * saveMPAccountAndMPAppSDListDB, which replaces the stored accounts and MP sessions with the given
 * list. A null or empty list clears all of them.
 */
package ucux.mdl.uxchat.pushchat

import andme.core.AMCore
import rx.Observable
import ucux.entity.dao.AppSDDao
import ucux.entity.dao.MPAccountDao
import ucux.entity.dao.MPMsgDao
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.mp.MPMsg
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.enums.SDType
import ucux.frame.api.MpApi
import ucux.frame.api.request.PageRequest
import ucux.frame.api.request.PageRequestCreator
import ucux.frame.biz.AppSdBiz
import ucux.lib.convert.toObject
import ucux.mgr.db.DBManager
import ucux.pb.PageViewModel
import java.util.ArrayList
import java.util.Date

/**
 * 公众号业务处理
 */
object MPBiz {

    /**
     * 生成消息与本机ID
     * @return Long
     */
    @JvmStatic
    fun generateMPMsgLocalId(): Long {
        // Uses the current time in milliseconds, so IDs made later compare higher, which is the
        // order queryLatestMPMsgDB sorts by.
        return Date().time
    }

    /**
     * 本地数据库%保存公众号消息
     * @param msgs List<MPMsg>?
     */
    fun saveMPMsgsDB(msgs: List<MPMsg>?) {
        // A null or empty list returns without opening a transaction.
        if (msgs == null || msgs.isEmpty()) {
            return
        }
        // Rows whose key already exists are overwritten, and the whole list is written in one
        // transaction.
        DBManager.instance().daoSession.mpMsgDao.insertOrReplaceInTx(msgs)
    }

    /**
     * 本地数据库%查询公众号最新的一条消息
     * @return MPMsg? - 不存在时为null
     */
    fun queryLatestMPMsgDB(accountId: Long): MPMsg? {

        val builder = DBManager.instance().daoSession.mpMsgDao.queryBuilder()

        builder.where(MPMsgDao.Properties.MPAccountID.eq(accountId))

        // Sorting descending by LOCALID with limit 1 returns the row with the highest local ID, or
        // null when the account has no stored messages.
        builder.orderDesc(MPMsgDao.Properties.LOCALID).limit(1)
        return builder.list().firstOrNull()
    }

    fun queryMPMsgDB(accountId: Long, msgId: Long): MPMsg? {
        val builder = DBManager.instance().daoSession.mpMsgDao.queryBuilder()

        // Both conditions must match, so this returns the stored copy of one server message for
        // one account, or null; the sync step uses it to skip duplicates.
        builder.where(MPMsgDao.Properties.MPAccountID.eq(accountId), MPMsgDao.Properties.MPMsgID.eq(msgId))

        return builder.limit(1).list().firstOrNull()
    }

    /**
     * 服务器%分页获取全部公众号并更新本地数据
     * @return Observable<List<MPAccountSDAndAppSD>?>
     */
    @Deprecated("")
    fun updateAllMPAccountAndSDFromServerRequest(): Observable<List<MPAccountSDAndAppSD>?> {
        // Paging starts at index 1 with 100 per page through MpApi, and the map step saves the
        // emitted list locally before passing the same list on.
        return PageRequestCreator.create(object : PageRequest<MPAccountSDAndAppSD> {
            override val originalIndex: Int = 1
            override val pageSize: Int = 100

            override fun genApiRequest(pageIndex: Int, pageSize: Int): Observable<PageViewModel<MPAccountSDAndAppSD>> {
                return MpApi.getMyMPAccounts(pageSize, pageIndex)
            }

        }).map {
            updateMPAccountAndSDFromServer(it)
            it
        }
    }

    /**
     * 用服务器返回的公众号及会话更新本地数据，数据为空时清空本地公众号
     * @param datas List<MPAccountSDAndAppSD>?
     */
    fun updateMPAccountAndSDFromServer(datas: List<MPAccountSDAndAppSD>?) {
        // No accounts from the server means none are followed, so every stored MP account and MP
        // session is removed.
        if (datas == null || datas.isEmpty()) {
            deleteAllMPAccountAndMPAppSD()
            return
        }
        val newMPMsgs = ArrayList<MPMsg>()
        datas.forEach { item ->

            val sd = item.sd
            val mpAccount = item.mpAccount
            // The follow status from the account is copied onto its session before that session is
            // saved.
            sd.followST = mpAccount.followST

            //更新会话目录
            val sdEntity = AppSdBiz.queryAppSdDB(sd.sdid)
            // When a local session exists, its warning, number, date, description, unread count
            // and tip level are carried over so the server copy does not reset them. The tip level
            // is forced to 0 when the account's notifications are off.
            if (sdEntity != null) {
                sd.sdWarn = sdEntity.sdWarn
                sd.sno = sdEntity.sno
                sd.setDate(sdEntity.date)
                sd.desc = sdEntity.desc
                sd.unReadCnt = sdEntity.unReadCnt
                sd.setTipLevel(if (!mpAccount.msgNotify) 0 else sdEntity.tipLevel)
            }

            val reply = mpAccount.reply

            // Accounts without reply text keep their merged session but add no message.
            if (reply.isNullOrEmpty()) {
                return@forEach
            }

            // Reply text that cannot be turned into an MPMsg is skipped the same way.
            val mpMsg = reply.toObject(MPMsg::class.java) ?: return@forEach

            val accountID = mpAccount.accountID
            val mpMsgId = mpMsg.mpMsgID

            //本地消息不存在即是新增消息
            if (queryMPMsgDB(accountID, mpMsgId) != null) {
                //本地已经存在的消息直接忽略
                return@forEach
            }

            // Only replies not yet stored reach this point, so each server message is added at
            // most once and gets a fresh local ID.
            mpMsg.localid = generateMPMsgLocalId()
            newMPMsgs.add(mpMsg)

            // The session's date and description follow the new message.
            sd.setDate(mpMsg.date)

            //<editor-fold defaultstate="collapsed" desc="拼装最新文本描述 ">
            val txt = when (mpMsg.baseContent?.type) {
                // Content types 7, 12 and 8 use the title, type 9 uses fixed text, and any other
                // type uses the description. A null baseContent gives a null description.
                7,
                12,
                8 -> mpMsg.baseContent!!.title
                9 -> "文件"
                else -> mpMsg.baseContent?.desc
            }

            sd.setDesc(txt)
            //</editor-fold>

            if (!mpAccount.msgNotify) {
                // With notifications off, unread count is set to 1 and tip level to 0. Otherwise,
                // if the stored tip level is 1, the count grows by one (3 becomes 4). In any other
                // case the tip level becomes 1 and the count restarts at 1.
                sd.setUnReadCnt(1)
                sd.setTipLevel(0)
            } else if (sdEntity?.tipLevel == 1) {
                sd.setUnReadCnt(sdEntity.unReadCnt + 1)
            } else {
                sd.setTipLevel(1)
                sd.setUnReadCnt(1)
            }
        }

        //<editor-fold defaultstate="collapsed" desc="存储消息 ">
        val isDebug = AMCore.isDebuggable()
        // A failure while saving messages is reported to the exception handler and does not stop
        // the account and session save that follows. The stack trace is printed only in debuggable
        // builds.
        try {
            saveMPMsgsDB(newMPMsgs)
        } catch (e: Throwable) {
            if (isDebug) {
                e.printStackTrace()
            }

            AMCore.getExceptionHandlerAM()
                    .handleCatchException(e)
        }
        //</editor-fold>

        saveMPAccountAndMPAppSDListDB(datas)
    }

    /**
     * 删除本地所有公众号及公众号会话
     */
    fun deleteAllMPAccountAndMPAppSD() {
        //删除SD为MP的数据
        DBManager.instance().daoSession
                .appSDDao
                .queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        // Unlike the session delete above, this removes every row in the account table, with no
        // type filter.
        DBManager.instance().daoSession.mpAccountDao.deleteAll()
    }

    /**
     * 本地数据库%保存公众号及公众号会话，并删除不在列表中的数据
     * @param datas List<MPAccountSDAndAppSD>?
     */
    fun saveMPAccountAndMPAppSDListDB(datas: List<MPAccountSDAndAppSD>?) {

        // Same rule as the sync step: a null or empty list wipes all MP accounts and MP sessions.
        if (datas == null || datas.isEmpty()) {
            deleteAllMPAccountAndMPAppSD()
            return
        }

        val daoSession = DBManager.instance().daoSession

        val appsdIds = datas.map {

            val sd = it.sd
            sd.sdid

        }

        //删除多余的AppSD
        val appSDDao = daoSession.appSDDao
        // Only MP-type sessions whose SDID is missing from the list are deleted, and other session
        // types are untouched. For example, stored MP sessions 1, 2 and 3 with list IDs 2 and 3
        // delete only session 1.
        appSDDao.queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP),
                        AppSDDao.Properties.SDID.notIn(appsdIds))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        // The surviving and new sessions are then upserted in one transaction.
        appSDDao.insertOrReplaceInTx(datas.map {

            val sd = it.sd
            sd
        })

        //删除多余的
        val mpAccountDao = daoSession.mpAccountDao
        val accIds = datas.map {

            val mpAccount = it.mpAccount

            mpAccount.accountID
        }

        // Any stored account whose AccountID is not in the list is deleted, before the list's
        // accounts are upserted.
        mpAccountDao
                .queryBuilder()
                .where(MPAccountDao.Properties.AccountID.notIn(accIds))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        mpAccountDao.insertOrReplaceInTx(datas.map {

            val mpAccount = it.mpAccount

            mpAccount
        })
    }

    /**
     * 本地数据库%更新MPAccount
     * @param mpaccount MPAccount?
     * @return Boolean - 为null时返回false
     */
    fun saveMPAccountDB(mpaccount: MPAccount?): Boolean {
        // A null account returns false without touching the database.
        mpaccount ?: return false

        val daoSession = DBManager.instance().daoSession
        daoSession.mpAccountDao.insertOrReplace(mpaccount)
        return true
    }
}
