/*
 * Handles local storage for sessions. It persists cloud message rows, system message rows and
 * AppSD records through the shared greenDAO session taken from DBManager. The Rx methods wrap
 * server calls from SessionApi. Their `map` steps update caches or merge local fields before the
 * AppSD is written back through AppSdBiz.
 */
package ucux.frame.biz

import java.util.Date

import rx.Observable

import ucux.core.api.biz.AppSDBiz
import ucux.entity.base.SysMsg
import ucux.entity.dao.CloudMsgDao
import ucux.entity.dao.PMSessionResultDao
import ucux.entity.dao.SysMsgDao
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.frame.api.SessionApi
import ucux.mgr.db.DBManager

object SessionBiz {

    /**
     * Passes the fetched list through unchanged; the `map` only refreshes the cached cloud SDs as
     * a side effect.
     */
    @Deprecated("SessionApi.syncCloudAppSDs()")
    fun updateCloudSdsFromServer(): Observable<List<AppSD>> {
        return SessionApi.getCloudSDs()
                .map {
                    //update the cached cloud sds
                    AppSDBiz.updateCloudSDCaches(it)
                    it
                }
    }

    fun updateCloudSdMessageFromServer(sdid: Long, desc: String): Observable<AppSD> {
        // The local lookup runs when this method is called, not when the Observable is subscribed.
        // A server fetch happens only if no local row exists for `sdid`.
        var localSD = AppSdBiz.queryAppSdDB(sdid)
        return (if (localSD == null) SessionApi.getCloudSD(sdid) else Observable.just(localSD))
                .map {
                    //merge local appsd field to appsd
                    AppSdBiz.mergeLocalAppSdField(it, 1)
                    // Each result, local or fetched, gets the given description and the current
                    // time before it is stored again with insertOrReplace.
                    it?.desc = desc
                    it?.setDate(Date())
                    AppSdBiz.insertOrReplace(it)
                    it
                }
    }

    fun queryCloudMessagesDB(): MutableList<CloudMsg> {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.cloudMsgDao
        // Sorted by Date descending, so the newest message comes first.
        return dao.queryBuilder().orderDesc(CloudMsgDao.Properties.Date).list()
    }

    fun saveCloudMessagesDB(msgs: List<CloudMsg>?) {
        if (msgs.isNullOrEmpty()) return

        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.cloudMsgDao
        // Null or empty input returns early. Rows whose keys already exist are replaced, all
        // inside one transaction.
        dao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllCloudMessageDB(sdid: Long) {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.cloudMsgDao
        // Deletes only the rows for this SDID. This is a bulk delete, so entities already loaded
        // into the session's identity scope are not detached.
        dao.queryBuilder().where(CloudMsgDao.Properties.SDID.eq(sdid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun querySysMsgsDB(): MutableList<SysMsg> {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.sysMsgDao
        return dao.queryBuilder().orderDesc(SysMsgDao.Properties.Date).list()
    }

    fun saveSysMsgsDB(msgs: List<SysMsg>?) {

        if (msgs.isNullOrEmpty()) return

        val daoSession = DBManager.instance().daoSession
        val sysMsgDao = daoSession.sysMsgDao
        sysMsgDao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllSystemMessageDB() {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.sysMsgDao
        // Unlike the cloud message delete, this clears the whole system message table.
        dao.deleteAll()
    }

    fun deletePMSessionResultDB(pmsid: Long) {
        val daoSession = DBManager.instance().daoSession
        val dao = daoSession.getPMSessionResultDao()
        dao.queryBuilder()
                .where(PMSessionResultDao.Properties.PMSID.eq(pmsid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }


    /**
     * Merges with mode 0, where the server update path uses mode 1, and then stores the record.
     */
    fun insertOrUpdate(sd: AppSD) {

        //merge local appsd field to appsd
        AppSdBiz.mergeLocalAppSdField(sd, 0)
        AppSdBiz.insertOrReplace(sd)
    }
}
