/*
 * Keeps a per-group cache of Info rows: a group's rows are deleted and then rewritten as a whole,
 * while the latest page is read through InfoBiz rather than through this table's queries.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.core.api.biz.InfoBiz
import ucux.entity.session.sd.Info
import ucux.frame.db.dao.InfoDao

class InfoDaoImpl : InfoDao() {

    private fun buildGidQuery(gid: Long): QueryBuilder<Info> {
        return getDao().queryBuilder().where(ucux.entity.dao.InfoDao.Properties.GID.eq(gid))
    }

    override fun queryLatestPage(gid: Long): List<Info> {
        // Delegates entirely to InfoBiz; nothing here queries the Info table.
        return InfoBiz.queryLatestPage(gid)
    }

    /**
     * 缓存第一页数据
     */
    override fun insertOrReplaceInTx(gid: Long, items: List<Info>?) {
        // Clearing first makes the stored set equal items, so rows absent from the new page do not
        // linger.
        deleteAllByGid(gid)
        // Resolves to the inherited list overload, which returns early on null or empty input,
        // leaving the group with no rows.
        insertOrReplaceInTx(items)
    }

    override fun deleteAllByGid(gid: Long) {
        // A bulk delete run as one statement; entities already loaded are not detached by it.
        buildGidQuery(gid).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun delete(id: Long) {
        getDao().deleteByKey(id)
    }
}
