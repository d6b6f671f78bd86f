/*
 * Binds AppSD records to the appSDDao of the greenDAO session held by DBManager, and declares the
 * lookups by SDID, BID and SD type that AppSdDaoImpl supplies.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao
import ucux.entity.session.sd.AppSD
import ucux.mgr.db.DBManager

abstract class AppSdDao : BaseDaoImpl<AppSD>() {

    /**
     * Returning AbstractDao<AppSD, Long> instead of a star-projected key type lets callers pass
     * Long ids to key-based greenDAO calls.
     */
    override fun getDao(): AbstractDao<AppSD, Long> {
        return DBManager.instance().daoSession.appSDDao
    }

    abstract fun deleteByGid(gid: Long): Boolean

    abstract fun queryAppSd(sdid: Long): AppSD?

    abstract fun queryAppSdByGid(gid: Long): AppSD?

    abstract fun queryAppSdByGid(gid: Long, sdType: Int): AppSD?

    abstract fun queryOrganAppSds(): List<AppSD>
}
