/*
 * Stores user tags in the database session's user-tag table, with every read and write scoped by
 * UID.
 */
package ucux.mdl.personal.dao

import ucux.entity.dao.UserTagDao
import ucux.entity.relation.user.UserTag
import ucux.mgr.db.DBManager

class PersonalDaoImpl : PersonalDao {

    override fun insertOrReplaceUserTags(tags: List<UserTag>?, uid: Long) {
        val userTagDao = DBManager.instance().daoSession
                .userTagDao
        // Deletes every row for this uid first, so the insert replaces the whole set, and a null
        // list just clears it.
        userTagDao
                .queryBuilder().where(UserTagDao.Properties.UID.eq(uid)).buildDelete()
                .executeDeleteWithoutDetachingEntities()
        tags?.let { userTagDao.insertInTx(it) }
    }

    override fun queryAllUserTags(uid: Long): List<UserTag> {
        return DBManager.instance().daoSession.userTagDao
                .queryBuilder().where(UserTagDao.Properties.UID.eq(uid)).list()
    }
}
