/*
 * Loads an MP account from the local database or the network and stores what the network returns.
 * The network path calls MPApi, then updateMPSessionAndSDNetResult saves the session data, the
 * account and its reply message, and finally the result is narrowed to the account.
 * getMPSessionDiskThenNet tries the database first and the network second.
 */
package ucux.mdl.im.chat.impl.hx

import andme.core.AMCore

import io.reactivex.Observable

import ucux.core.content.net.base.ApiResult
import ucux.entity.dao.MPAccountDao
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.mp.MPMsg
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.enums.MPFollowStatus
import ucux.frame.biz.SessionBiz
import ucux.lib.convert.toObject
import ucux.mdl.uxchat.pushchat.MPBiz
import ucux.mgr.db.DBManager

object MPSessionBiz {

    /** Gets the mp session dao instance. */
    private val mpAccountDao: MPAccountDao
        get() = DBManager.instance().daoSession.mpAccountDao

    /**
     * Queries the mp session data from database.
     * @param mpAccountId The specified mp account param.
     * @return  Returns the mp session nullable type (may be null if not found).
     */
    @JvmStatic
    fun queryMPSessionDB(mpAccountId: Long): MPAccount? {
        // Returns null when no row has this account id.
        return mpAccountDao.queryBuilder()
                .where(MPAccountDao.Properties.AccountID.eq(mpAccountId)).unique()
    }

    /** Inserts or update the mp session data into database. */
    @JvmStatic
    fun insertOrReplaceMPSessionDB(data: MPAccount) {
        mpAccountDao.insertOrReplace(data)
    }

    @JvmStatic
    fun getMPSessionCacheTask(mpAccountId: Long): Observable<ApiResult<MPAccount>> {
        // The database query runs on subscription and emits exactly one result, whose data may be
        // null; getMPSessionDiskThenNet filters that null out.
        return Observable.create<ApiResult<MPAccount>> {
            e ->
            e.onNext(ApiResult.ok(queryMPSessionDB(mpAccountId)))
            e.onComplete()
        }
    }

    @JvmStatic
    fun insertOrReplaceMPMsgDB(data: MPMsg?) {
        if (data == null) return
        DBManager.instance().daoSession.mpMsgDao.insertOrReplace(data)
    }

    @JvmStatic
    fun saveMPSessionReplyMessageNetResult(data: MPAccount) {
        val reply = data.reply
        if (reply.isNullOrEmpty()) return

        val debuggable = AMCore.isDebuggable()
        try {
            // If toObject yields null, nothing is stored.
            val msg = reply.toObject(MPMsg::class.java) ?: return
            // The parsed message gets a freshly generated local id before it is inserted.
            msg.mpMsgID = MPBiz.generateMPMsgLocalId()
            insertOrReplaceMPMsgDB(msg)
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore
                    .getExceptionHandlerAM()
                    .handleCatchException(ex)
        }
    }

    @JvmStatic
    fun updateMPSessionAndSDNetResult(data: MPAccountSDAndAppSD?) {
        if (data == null) return

        // The session data's follow status is taken from the account, falling back to UnFollow
        // when the account or its status is null.
        if (data.sd != null){
            // Copy follow status.
            data.sd?.followST = data.mpAccount?.followST ?: MPFollowStatus.UnFollow.value
            // Insert or update for syncing.
            SessionBiz.insertOrUpdate(data.sd!!)
        }

        if (data.mpAccount != null) {
            insertOrReplaceMPSessionDB(data.mpAccount!!)
            saveMPSessionReplyMessageNetResult(data.mpAccount!!)
        }
    }

    @JvmStatic
    fun getMPAccountAndAppSessionNetTask(mpAccountId: Long): Observable<ApiResult<MPAccountSDAndAppSD>> {
        // The database writes happen inside map, and the result is passed on unchanged.
        return MPApi.getMPAccountAndAppSession(mpAccountId).map {
            n -> updateMPSessionAndSDNetResult(n.data)
            n
        }
    }

    @JvmStatic
    fun getMPSessionNetTask(mpAccountId: Long): Observable<ApiResult<MPAccount>> {
        return getMPAccountAndAppSessionNetTask(mpAccountId).map {
            n ->
            val rst = ApiResult.create<MPAccount>(n)
            rst.data = n.data?.mpAccount
            rst
        }
    }

    /**
     * concat subscribes to the network task only after the cache task completes. If the database
     * has the account, take(1) ends the stream and no request is made. If it has none, the null is
     * filtered out and the network result is used.
     */
    fun getMPSessionDiskThenNet(mpAccountId: Long): Observable<ApiResult<MPAccount>> {
        return Observable
                .concat(getMPSessionCacheTask(mpAccountId), getMPSessionNetTask(mpAccountId))
                .filter { it.data != null }
                .take(1L)
    }


}
