/*
 * Keeps push messages in the local database and keeps two per-user sync markers (a first-fetch
 * flag and the largest handled message id) in user settings. getAllPushConfirms pages messages
 * from the server, starting after the stored largest id. processPushConfirmList then stores them
 * through insertPushMsgs, raises the stored largest id and starts the push executor.
 * insertPushMsgs skips ids already stored, marks new rows Pending and trims the table once it
 * grows past 500 rows.
 */
package ucux.core.api.biz

import ucux.core.api.CommonApi
import ucux.core.api.checkResult
import ucux.core.app.CoreApp
import ucux.entity.common.BasePushMsg
import ucux.entity.dao.BasePushMsgDao
import ucux.enums.SendState
import ucux.mgr.db.DBManager

object PushBiz {
    /**
     * 标识用户是否是第一次获取推送消息
     */
    private const val IS_FIRST_GET_PUSH_ID = 2L
    private const val IS_FIRST_GET_PUSH_ID_KEY = "PUSH_IS_FIRST_GET"
    /**
     * 标识推送的最大编号
     */
    private const val LAST_PUSH_MAX_ID = 1L
    private const val LAST_PUSH_MAX_ID_KEY = "PUSH_LAST_MAX_ID"

    private val dao: BasePushMsgDao
        get() = DBManager.instance().daoSession.basePushMsgDao

    @JvmStatic
    fun isFirstGetPush(defValue: Boolean): Boolean {
        // Falls back to defValue both when no setting is cached and when the cached value cannot
        // be turned into a boolean.
        return UserBiz.getUserSettingCache(IS_FIRST_GET_PUSH_ID_KEY)?.toBooleanValue(defValue) ?: defValue
    }

    @JvmStatic
    fun setFirstGetPushValue(value: Boolean) {
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(IS_FIRST_GET_PUSH_ID, IS_FIRST_GET_PUSH_ID_KEY, value.toString()))
    }

    /**
     * 获取最新的推送消息编号
     *
     * @return 最新的推送消息编号
     */
    @JvmStatic
    fun getLastPushMaxId(defValue: Long): Long {
        return UserBiz.getUserSettingCache(LAST_PUSH_MAX_ID_KEY)?.toLongValue(defValue) ?: defValue
    }

    @JvmStatic
    fun setLastPushMaxIdValue(id: Long) {
        UserBiz.insertOrReplaceUserSetting(UserBiz.createUserSetting(LAST_PUSH_MAX_ID, LAST_PUSH_MAX_ID_KEY, id.toString()))
    }

    const val PUSH_MSG_PAGE_SIZE = 200
    /**
     * 获取最新的推送消息
     *
     * @return list
     */
    suspend fun getAllPushConfirms(): List<BasePushMsg> {
        // Paging starts from the stored largest id, or 0 if none is stored. The first-sync flag is
        // read once, so every page request sends the same value.
        var lastPid = getLastPushMaxId(0)
        val firstSync = isFirstGetPush(true)
        val msgs = mutableListOf<BasePushMsg>()
        var result = CommonApi.service.getPushConfirmList(lastPid, firstSync, PUSH_MSG_PAGE_SIZE).checkResult()
        while (true) {
            // Each page is sorted newest first, so temp[0] holds the page's largest pid, and that
            // id is where the next request starts.
            val temp = result.data?.sortedByDescending { it.pid }
            if ((temp?.size ?: 0) > 0) {
                msgs.addAll(temp!!)
                // A full page of 200 means more may follow. A shorter or empty page ends the loop.
                if (temp.size >= PUSH_MSG_PAGE_SIZE) {
                    lastPid = temp[0].pid
                    result = CommonApi.service.getPushConfirmList(lastPid, firstSync, PUSH_MSG_PAGE_SIZE).checkResult()
                } else
                    break
            } else
                break
        }
        // The first-fetch flag is cleared only after paging completes. The stored largest id is
        // not changed here; processPushConfirmList does that.
        setFirstGetPushValue(false)
        return msgs
    }

    /**
     * 确认推送消息
     *
     *
     * 1. 插入推送消息；
     * 2. 更新最新的推送消息编号；
     * 3. 开始执行推送消息。
     *
     * @param msg msg
     * @param pushSource pushSource
     */
    @JvmStatic
    fun processPushConfirmList(msg: BasePushMsg, pushSource: Int) {
        processPushConfirmList(listOf(msg), pushSource)
    }

    @JvmStatic
    fun processPushConfirmList(msgs: List<BasePushMsg>, pushSource: Int) {
        // An empty batch still starts the executor, so messages already stored as Pending are
        // still run.
        if (msgs.isEmpty()) {
            CoreApp.instance().funcDelegate.startPushExecutor()
            return
        }
        insertPushMsgs(pushSource, *msgs.toTypedArray())
        val pid = msgs.maxOf { it.pid }

        // Taking the larger value keeps the marker from moving backwards. With 120 stored and a
        // batch whose largest pid is 90, it stays 120.
        setLastPushMaxIdValue(maxOf(pid, getLastPushMaxId(0)))

        CoreApp.instance().funcDelegate.startPushExecutor()
    }

    /**
     * 推送消息入库
     *
     * @param source 消息来源
     */
    @JvmStatic
    fun insertPushMsgs(source: Int, vararg pushMsg: BasePushMsg) {
        for (msg in pushMsg) {
            // A pid already in the table is skipped, so its stored state and source are left
            // unchanged.
            if (dao.queryBuilder().where(BasePushMsgDao.Properties.PID.eq(msg.pid)).count() <= 0) {
                msg.state = SendState.Pending.value
                msg.source = source
                dao.insert(msg)
            }
        }
        // The count is checked once, after all inserts, so a single batch can push the table past
        // 500 before it is trimmed.
        if (dao.count() > 500) {
            val sql = DELETE_LIMIT_PUSH_MSG_SQL
            dao.database.execSQL(sql)
        }
    }

    /**
     * The offset is 200 * 2 + 100 - 1 = 499, so the subquery returns the 500th largest PID. Every
     * row below it is deleted, which keeps the 500 newest ids.
     */
    private val DELETE_LIMIT_PUSH_MSG_SQL: String = String.format("DELETE FROM %s WHERE %s < (SELECT %s FROM %s ORDER BY %s DESC LIMIT %d,1)", "BASE_PUSH_MSG", BasePushMsgDao.Properties.PID.columnName, BasePushMsgDao.Properties.PID.columnName, "BASE_PUSH_MSG", BasePushMsgDao.Properties.PID.columnName, PUSH_MSG_PAGE_SIZE * 2 + 100 - 1)

    @JvmStatic
    fun queryPushMsg(pid: Long): BasePushMsg? {
        // limit(1) lets unique() return a single row even if several rows share the pid.
        return dao.queryBuilder().where(BasePushMsgDao.Properties.PID.eq(pid)).orderDesc(BasePushMsgDao.Properties.PID).limit(1).unique()
    }

    @JvmStatic
    fun isExistsSuccessPushMsg(pid: Long): Boolean {
        // True only when a row with this pid exists and its state is Success. A Pending or missing
        // row gives false.
        return dao.queryBuilder().where(BasePushMsgDao.Properties.PID.eq(pid), BasePushMsgDao.Properties.State.eq(SendState.Success.value)).count() > 0
    }
}
