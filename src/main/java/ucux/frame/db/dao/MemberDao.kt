/*
 * Ties Member records to the memberDao of the DBManager session and declares membership and
 * send-permission checks.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.relation.contact.Member
import ucux.mgr.db.DBManager

abstract class MemberDao : BaseDaoImpl<Member>() {

    override fun getDao(): AbstractDao<Member, Long> {
        return DBManager.instance().daoSession.memberDao
    }

    abstract fun isInGroup(gid: Long, uid: Long): Boolean

    /**
     * Takes one or more group ids and checks all of them in one query.
     */
    abstract fun hasMemberCanSendInfo(uid:Long,vararg gid: Long):Boolean
}
