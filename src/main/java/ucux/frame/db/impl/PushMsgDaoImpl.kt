/*
 * Manages stored push messages keyed by PID and grouped by command. Inserts first remove any row
 * with the same PID. Queries select by send state (Sending, or Fail and Pending under the error
 * limit), and state changes are written back through the inherited updateInTx.
 * getCanProcessPushMsg and the sending queries return the highest PID first.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.entity.common.BasePushMsg
import ucux.entity.dao.BasePushMsgDao
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.frame.db.dao.PushMsgDao

class PushMsgDaoImpl : PushMsgDao() {

    /**
     * Messages whose ErrCount reaches this value are left out of getCanProcessPushMsg.
     */
    val MAX_ERROR_COUNT = 5

    /**
     * 相同pid替换
     */
    override fun insertOrReplace(item: BasePushMsg?): Long {
        if (item == null)
            return -1
        // Deletes every stored row with the item's PID first, so after the insert only this item
        // carries that PID.
        getDao().queryBuilder().where(BasePushMsgDao.Properties.PID.eq(item.pid))
                .buildDelete().executeDeleteWithoutDetachingEntities()
        return getDao().insertOrReplace(item)
    }

    private fun createSendingStatePushMsgQuery(cmd: PushCmd): QueryBuilder<BasePushMsg> {
        // Cmd and the Sending state are ANDed, with results ordered by PID from highest to lowest.
        return getDao().queryBuilder().where(BasePushMsgDao.Properties.Cmd.eq(cmd.value),
                BasePushMsgDao.Properties.State.eq(SendState.Sending.value))
                .orderDesc(BasePushMsgDao.Properties.PID)
    }

    override fun getSendingStatePushMsg(cmd: PushCmd): MutableList<BasePushMsg> {
        return createSendingStatePushMsgQuery(cmd).list()
    }

    override fun hasSendingStatePushMsg(cmd: PushCmd): Boolean {
        // Reuses the same filter and counts instead of listing.
        return createSendingStatePushMsgQuery(cmd).buildCount().count() > 0
    }

    override fun setSendingStatePushMsgSuccess(cmd: PushCmd) {
        // Lists the Sending messages for cmd with its own unordered query, then marks them all
        // Success.
        updatePushMsgState(getDao().queryBuilder().where(BasePushMsgDao.Properties.Cmd.eq(cmd.value),
                BasePushMsgDao.Properties.State.eq(SendState.Sending.value))
                .list(), SendState.Success)
    }

    override fun updatePushMsgState(msgs: List<BasePushMsg>?, sendState: SendState) {
        if (msgs == null || msgs.isEmpty())
            return
        // States are changed on the given objects in memory first, then written in one
        // transaction.
        msgs.forEach {
            it.state = sendState.value
        }
        updateInTx(msgs)
    }

    override fun getCanProcessPushMsg(cmd: PushCmd): MutableList<BasePushMsg> {
        // ErrCount below MAX_ERROR_COUNT, Cmd equal to cmd, and State Fail or Pending: a Fail
        // message with ErrCount 4 is returned, one with ErrCount 5 or in the Sending state is not.
        return getDao().queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(MAX_ERROR_COUNT),
                        BasePushMsgDao.Properties.Cmd.eq(cmd.value))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.value),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.value))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .list()
    }
}
