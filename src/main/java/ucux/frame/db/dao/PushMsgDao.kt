/*
 * Stores push messages in the basePushMsgDao of the DBManager session and declares queries that
 * select messages by command and send state, so pending work can be listed, checked, marked sent
 * or retried.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.common.BasePushMsg
import ucux.enums.PushCmd
import ucux.enums.SendState
import ucux.mgr.db.DBManager

abstract class PushMsgDao : BaseDaoImpl<BasePushMsg>() {

    override fun getDao(): AbstractDao<BasePushMsg, *> {
        return DBManager.instance().daoSession.basePushMsgDao
    }

    abstract fun getCanProcessPushMsg(cmd: PushCmd): MutableList<BasePushMsg>

    abstract fun getSendingStatePushMsg(cmd: PushCmd): MutableList<BasePushMsg>

    abstract fun hasSendingStatePushMsg(cmd: PushCmd): Boolean

    abstract fun setSendingStatePushMsgSuccess(cmd: PushCmd)

    /**
     * Sets every given message to sendState; a null or empty list does nothing.
     */
    abstract fun updatePushMsgState(msgs: List<BasePushMsg>?, sendState: SendState)
}
