package ucux.core.api.biz

import ucux.entity.dao.InfoDao
import ucux.entity.session.sd.Info
import ucux.mgr.db.DBManager

/**
 * Info Cache
 */
object InfoBiz {
    /**
     * The signed-in user's table, looked up on each use (a log in as another user connects another database).
     */
    val dao get() = DBManager.instance().daoSession.infoDao

    @JvmStatic
    fun queryLatestPage(gid: Long): List<Info> {
        // Returns every cached row for gid, highest InfoID first. No page size is applied.
        return dao.queryBuilder()
                .where(InfoDao.Properties.GID.eq(gid))
                .orderDesc(InfoDao.Properties.InfoID)
                .list()
    }

    @JvmStatic
    fun updateInfoCaches(gid: Long, items: List<Info>?) {
        dao.queryBuilder()
                .where(InfoDao.Properties.GID.eq(gid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

        if (items.isNullOrEmpty()) {
            return
        }

        dao.insertOrReplaceInTx(items)
    }
}
