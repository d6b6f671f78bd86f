/*
 * Answers group questions by querying the generated GroupsDao columns GID, PGID, Level and
 * GTypeID. Existence checks count rows instead of loading them. queryByGidFull combines a group
 * lookup with a MemberDao membership check through DaoMaster.memberDao, so it touches two tables.
 */
package ucux.frame.db.impl

import ucux.entity.dao.GroupsDao
import ucux.entity.relation.contact.Groups
import ucux.frame.db.DaoMaster
import ucux.frame.db.dao.GroupDao

class GroupDaoImpl : GroupDao() {
    override fun isExist(gid: Long): Boolean {
        // Counts matching rows and returns true for one or more.
        return getDao().queryBuilder()
                .where(GroupsDao.Properties.GID.eq(gid)).buildCount().count() > 0
    }

    override fun isExist(groups: Groups?): Boolean {
        if (groups == null)
            return false
        // Both GID and PGID must match, so a group stored under a different parent counts as
        // absent.
        return getDao().queryBuilder()
                .where(GroupsDao.Properties.GID.eq(groups.gid),
                        GroupsDao.Properties.PGID.eq(groups.pgid)).buildCount().count() > 0
    }

    override fun deleteByGid(gid: Long) {
        // Passes gid directly as the primary key to deleteByKey.
        getDao().deleteByKey(gid)
    }

    override fun querySubGroups(pgid: Long): List<Groups> {
        // Level 2 groups whose PGID equals pgid; for example pgid 10 returns the Level 2 children
        // of group 10.
        return getDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2),
                        GroupsDao.Properties.PGID.eq(pgid)).list()
    }

    override fun queryByGid(gid: Long): Groups? {
        return getDao().queryBuilder()
                .where(GroupsDao.Properties.GID.eq(gid)).unique()
    }

    override fun queryByGidFull(gid: Long, uid: Long): Groups? {
        val groups = queryByGid(gid)
        if (groups != null) {
            // The inGroup flag is set from the member table, true only when a Member row links uid
            // to gid; a missing group returns null without that check.
            groups.setInGroup(DaoMaster.memberDao.isInGroup(gid, uid))
        }
        return groups
    }

    override fun queryOrganAndSocialGroups(): MutableList<Groups> {
        // whereOr takes a row when either holds: Level is 1, or PGID is 0.
        return getDao().queryBuilder()
                .whereOr(GroupsDao.Properties.Level.eq(1),
                        GroupsDao.Properties.PGID.eq(0)).list()
    }

    override fun querySubGroupsExcludeClass(pgid: Long): List<Groups> {
        // 112 is the group type id of classes
        return getDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2),
                        GroupsDao.Properties.PGID.eq(pgid),
                        GroupsDao.Properties.GTypeID.notEq(112.toShort())).list()
    }
}
