/*
 * Static helpers over the MPMsg DAO of the shared database session: saving, merging server and
 * local copies, counting, deleting and paging the messages of a subscription account. Paging works
 * on LOCALID. A page holds rows whose LOCALID is below a given start, fetched newest first and
 * then turned to oldest first. The latest page is the same query started from Long.MAX_VALUE.
 */
package ucux.mdl.uxchat.pushchat

import ucux.entity.dao.MPMsgDao
import ucux.entity.session.mp.MPMsg
import ucux.mgr.db.DBManager

object XGBiz {

    // 获取消息Dao
    @JvmStatic
    private val msgDao: MPMsgDao
        get() = DBManager.instance().daoSession.mpMsgDao

    /**
     * 合并服务器与本地保存的MPMsg，保留本地的LOCALID、Status和Sender
     *
     * @param localMsg 本地数据库数据
     * @param netMsg   服务器返回数据
     * @return netMsg数据
     */
    @JvmStatic
    fun mergeNetMPMsgResult(localMsg: MPMsg, netMsg: MPMsg): MPMsg {
        // netMsg is changed in place, so the caller's server object itself carries the local key,
        // status and sender afterwards; localMsg is left unchanged.
        netMsg.localid = localMsg.localid
        netMsg.status = localMsg.status
        netMsg.sender = localMsg.sender
        return netMsg
    }

    /**
     * 插入或替换一条消息保存到数据库
     *
     * @param msg  消息
     */
    @JvmStatic
    fun insertOrReplaceMPMsgDB(msg: MPMsg?): Boolean {
        // A null message returns false; any non-null message that gets through insertOrReplace
        // returns true, since no result of the insert is checked.
        if (msg == null) return false
        DBManager.instance().daoSession.mpMsgDao.insertOrReplace(msg)
        return true
    }

    /**
     * 根据MPMsgID删除消息
     *
     * @param msgId  消息MPMsgID
     */
    @JvmStatic
    fun deleteMsgByMsgIdDB(msgId: Long) {
        msgDao.queryBuilder()
                .where(MPMsgDao.Properties.MPMsgID.eq(msgId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    /**
     * 根据LOCALID删除消息
     *
     * @param id  消息LOCALID
     */
    @JvmStatic
    fun deleteMsgByLocalIdDB(id: Long) {
        msgDao.queryBuilder()
                .where(MPMsgDao.Properties.LOCALID.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    /**
     * 查询某个订阅号所有的消息数目
     * @param mpAccountId
     */
    @JvmStatic
    fun queryMsgCountDB(mpAccountId: Long): Long {
        return msgDao.queryBuilder()
                .where(MPMsgDao.Properties.MPAccountID.eq(mpAccountId))
                .buildCount()
                .count()

    }

    /**
     * 删除所有的消息记录
     */
    @JvmStatic
    fun deleteAllMsgDB() {
        msgDao.deleteAll()
    }

    /**
     * 删除某个订阅号所有的消息记录

     * @param mpAccountId
     */
    @JvmStatic
    fun deleteAllMsgDB(mpAccountId: Long) {
        msgDao.queryBuilder()
                .where(MPMsgDao.Properties.MPAccountID.eq(mpAccountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    /**
     * 获取更多消息
     *
     * @param mpAccountId  订阅号id
     * @param startLocalId 起始消息的LOCALID
     * @param pageSize     查询size大小
     * @return List<MPMsg>
     */
    @JvmStatic
    fun loadMoreMsgsFromDB(mpAccountId: Long, startLocalId: Long, pageSize: Int = 20): List<MPMsg> {
        val queryBuilder = msgDao.queryBuilder()
        // The strict less-than on LOCALID leaves out the start row itself. With LOCALIDs 1 to 50,
        // startLocalId 30 and pageSize 20, the query yields 29 down to 10.
        val msgList = queryBuilder.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountId),
                MPMsgDao.Properties.LOCALID.lt(startLocalId))
                .orderDesc(MPMsgDao.Properties.LOCALID)
                .limit(pageSize)
                .list()
        // The list is reversed in place so the page comes back oldest first, 10 up to 29 in the
        // example above.
        msgList.reverse()
        return msgList;
    }

    /**
     * 获取最新消息
     *
     * @param mpAccountId 订阅号id
     * @param pageSize    查询size大小
     * @return List<MPMsg>
     */
    @JvmStatic
    fun loadLatestMsgsFromDB(mpAccountId: Long, pageSize: Int = 20): List<MPMsg> {
        // Long.MAX_VALUE as the start lets any smaller LOCALID pass, so this returns the newest
        // pageSize rows of the account in ascending order.
        return loadMoreMsgsFromDB(mpAccountId, Long.MAX_VALUE, pageSize)
    }

}
