/*
 * Ties Info records to the infoDao of the DBManager session and declares per-group caching,
 * deletion and the latest-page lookup.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.sd.Info
import ucux.mgr.db.DBManager

abstract class InfoDao : BaseDaoImpl<Info>() {

    override fun getDao(): AbstractDao<Info, Long> {
        return DBManager.instance().daoSession.infoDao
    }
    /**
     * Overloads the inherited list insert with a group id; the implementation replaces that
     * group's stored rows.
     */
    abstract fun insertOrReplaceInTx(gid:Long,items:List<Info>?)

    abstract fun deleteAllByGid(gid: Long)

    abstract fun delete(id: Long)

    abstract fun queryLatestPage(gid: Long):List<Info>?

}
