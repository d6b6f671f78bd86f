/*
 * Answers membership and send-permission checks by counting Member rows instead of loading them.
 */
package ucux.frame.db.impl

import ucux.enums.AdminLevel
import ucux.frame.db.dao.MemberDao

class MemberDaoImpl : MemberDao() {

    override fun isInGroup(gid: Long, uid: Long): Boolean {
        // GID and UID are ANDed, so this is true only when a row links this user to this group.
        val builder = getDao().queryBuilder()
                .where(ucux.entity.dao.MemberDao.Properties.GID.eq(gid),
                        ucux.entity.dao.MemberDao.Properties.UID.eq(uid))
        return builder.buildCount().count() > 0
    }

    override fun hasMemberCanSendInfo(uid: Long, vararg gid: Long): Boolean {
        // The UID condition and the whereOr group are ANDed: the user must match and hold Manager,
        // ClassManager or Master admin level, or have AllowSendInfo set.
        val builder = getDao().queryBuilder().where(ucux.entity.dao.MemberDao.Properties.UID.eq(uid))
                .whereOr(ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.value),
                        ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.value),
                        ucux.entity.dao.MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.value),
                        ucux.entity.dao.MemberDao.Properties.AllowSendInfo.eq(true))
        // One id uses eq; otherwise IN over every id, e.g. uid 7 with gids 3 and 5 gives UID=7 AND
        // the permission test AND GID IN (3,5).
        if(gid.size==1) {
            builder.where(ucux.entity.dao.MemberDao.Properties.GID.eq(gid.first()))
        }else{
            builder.where(ucux.entity.dao.MemberDao.Properties.GID.`in`(*gid.toTypedArray()))
        }
        // forCurrentThread returns the count query for the calling thread before counting.
        return builder.buildCount().forCurrentThread().count()>0
    }

}
