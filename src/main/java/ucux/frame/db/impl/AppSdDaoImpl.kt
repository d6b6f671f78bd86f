/*
 * Implements the AppSD queries on the generated AppSDDao properties: gid lookups match the BID
 * column, and each single-row lookup takes at most one row. deleteByGid builds on queryAppSdByGid,
 * so both treat the first matching BID row as the record for that group.
 */
package ucux.frame.db.impl

import ucux.entity.dao.AppSDDao
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.db.dao.AppSdDao

class AppSdDaoImpl : AppSdDao() {

    /**
     * Only the first row whose BID equals gid is deleted, so further rows sharing that BID stay;
     * returns false when none matches.
     */
    override fun deleteByGid(gid: Long): Boolean {
        val sd = queryAppSdByGid(gid)
        if (sd != null) {
            getDao().delete(sd)
            return true
        }
        return false
    }

    override fun queryAppSd(sdid: Long): AppSD? {
        // limit(1) with firstOrNull yields null when nothing matches, and the first row when
        // several do.
        return getDao().queryBuilder().where(AppSDDao.Properties.SDID.eq(sdid)).limit(1).list().firstOrNull()
    }

    override fun queryAppSdByGid(gid: Long): AppSD? {
        return getDao().queryBuilder().where(AppSDDao.Properties.BID.eq(gid)).limit(1).list().firstOrNull()
    }

    /**
     * Both conditions are ANDed: BID must equal gid and SDType must equal sdType.
     */
    override fun queryAppSdByGid(gid: Long, sdType: Int): AppSD? {
        return getDao().queryBuilder().where(AppSDDao.Properties.BID.eq(gid),
                AppSDDao.Properties.SDType.eq(sdType)).limit(1).list().firstOrNull()
    }

    override fun queryOrganAppSds(): List<AppSD> {
        // Matches rows whose SDType is either Info or ScienceGroup; no other filter applies.
        return getDao().queryBuilder().whereOr(
                AppSDDao.Properties.SDType.eq(SDType.Info.value),
                AppSDDao.Properties.SDType.eq(SDType.ScienceGroup.value)
        ).list()
    }

}
