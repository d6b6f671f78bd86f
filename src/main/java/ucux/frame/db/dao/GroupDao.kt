/*
 * Ties group records to the groupsDao of the DBManager session and declares lookups by group id,
 * parent group id and level, which GroupDaoImpl implements.
 */
package ucux.frame.db.dao

import ucux.entity.dao.GroupsDao
import ucux.entity.relation.contact.Groups
import ucux.mgr.db.DBManager

abstract class GroupDao : BaseDaoImpl<Groups>() {

    /**
     * Narrowing the return type to GroupsDao fixes the key type to Long, so deleteByKey can take a
     * gid.
     */
    override fun getDao(): GroupsDao {
        return DBManager.instance().daoSession.groupsDao
    }

    abstract fun isExist(gid: Long): Boolean

    /**
     * A null group is reported as absent.
     */
    abstract fun isExist(groups: Groups?): Boolean

    abstract fun deleteByGid(gid:Long)

    abstract fun queryByGid(gid:Long):Groups?

    abstract fun queryByGidFull(gid:Long,uid:Long):Groups?

    abstract fun querySubGroups(pgid:Long):List<Groups>

    abstract fun querySubGroupsExcludeClass(pgid:Long):List<Groups>

    abstract fun queryOrganAndSocialGroups():List<Groups>
}
