/*
 * Keeps locally stored app service sessions (AppSD) in the database reached through DaoMaster. It
 * looks them up by id, saves them, and deletes them along with their dependent messages through
 * SessionBiz. It also picks out which sessions belong in the Ux tab. The sync tasks fetch lists
 * from SnsApi or OtherApi and save them as a side step before passing them on. Several deprecated
 * members simply hand their work to AppSDBiz.
 */
package ucux.frame.biz

import rx.Observable

import ucux.core.api.biz.AppSDBiz
import ucux.entity.dao.AppSDDao
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.GroupSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.frame.api.OtherApi
import ucux.frame.api.SnsApi
import ucux.frame.db.DaoMaster
import ucux.mgr.db.DBManager

object AppSdBiz {

    const val SESSION_ID_SYS_MSG: Long = 99
    const val SESSION_TITLE_SYS_MSG = "系统通知"

    const val SESSION_ID_FRIEND_REQUEST: Long = 100
    const val SESSION_TITLE_FRIEND_REQUEST = "好友通知"

    const val SESSION_TITLE_GROUP_REQUEST = "群组通知"
    const val SESSION_ID_GROUP_REQUEST_SESSION: Long = 200

    /**
     * Info and ScienceGroup sessions count as organisation sessions, and these are always shown in
     * the Ux tab whether or not they have a description.
     */
    fun isOrganAppSd(sdType: Int): Boolean{
        return sdType == SDType.Info.value
                || sdType == SDType.ScienceGroup.value
    }


    fun queryAppSdDB(sdid: Long): AppSD? {
        return DaoMaster.appSdDao.queryAppSd(sdid)
    }

    fun getSystemMessageSd()
        = queryAppSdDB(SESSION_ID_SYS_MSG)

    fun insertOrReplace(sd: AppSD?)
        = DaoMaster.appSdDao.insertOrReplace(sd)

    /**
     * The row is deleted first, then the first matching branch cleans up dependent data. The
     * system-message id wins even if its type would also match, and any other session type only
     * loses its row.
     */
    fun deleteAppSdDB(sd: AppSD) {
        DaoMaster.appSdDao.delete(sd)
        when {
            sd.sdid == SESSION_ID_SYS_MSG ->
                SessionBiz.deleteAllSystemMessageDB()
            sd.sdType == SDType.CloudCustom.value ->
                SessionBiz.deleteAllCloudMessageDB(sd.sdid)
            sd.sdType == SDType.PM.value ->
                SessionBiz.deletePMSessionResultDB(sd.bid)
        }
    }

    /**
     * If no row exists for the id, nothing happens.
     */
    fun deleteAppSdDB(sdid: Long){
        queryAppSdDB(sdid)?.let{
            deleteAppSdDB(it)
        }
    }

    /**
     * Returns null when the id is not stored; otherwise the same object comes back after its
     * unread count is saved as 0.
     */
    fun clearAppSdUnreadCount(sdid: Long): AppSD? {
        val sd = queryAppSdDB(sdid)
        sd?.unReadCnt = 0
        return insertOrReplace(sd).let {
            sd
        }
    }


    @Deprecated("")
    fun mergeLocalAppSdField(sd: AppSD?, unreadIncrement: Int = 0){
        AppSDBiz.mergeLocalAppSdField(sd,unreadIncrement)
    }

    @Deprecated("")
    fun saveServerAppSds(sds: List<AppSD>?){
        AppSDBiz.insertOrReplaceAppSDAndMergeLocalField(sds)
    }


    /**
     * The query keeps every non-MP session plus MP sessions followed by the user. The in-memory
     * filter then applies the same rule as isShowInUxTab.
     */
    fun getUxAppSDsDB()
            = DBManager.instance().daoSession.appSDDao.queryBuilder()
            .whereOr(
                    AppSDDao.Properties.SDType.notEq(SDType.MP.value),
                    AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySelf.value)
            ).list().filter { isOrganAppSd(it.sdType) || !it.sessionDesc.isNullOrEmpty() }


    fun isShowInUxTab(data: AppSD)
            = isOrganAppSd(data.sdType) || !data.sessionDesc.isNullOrEmpty()


    /**
     * 将群组专属服务号数据存入
     */
    @JvmStatic
    @Deprecated("")
    fun insertOrReplaceGroupSDs(groupSDs: List<GroupSD>?){
        if(groupSDs.isNullOrEmpty())
            return
        // The sessions are saved through saveServerAppSds, which merges local fields, before the
        // groups are written in one transaction.
        val appSDs = ArrayList<AppSD>(groupSDs!!.size)
        val groups = groupSDs.mapTo(ArrayList(groupSDs.size)) { it.group }
        groupSDs.forEach {
            appSDs.add(it.sd)
        }
        saveServerAppSds(appSDs)
        DaoMaster.groupDao.insertOrReplaceInTx(groups)
    }

    @JvmStatic
    fun insertOrReplaceCustomAppSDs(appSDs: List<AppSD>?){
        AppSDBiz.updateCustomAppSDCaches(appSDs)
    }

    /**
     * 同步所有群组基本服务号，并与本地适配处理
     */
    @Deprecated("SessionApi.syncInitGroupSDs")
    fun createSyncAllInitGroupSDsTask(): Observable<List<GroupSD>>
            = SnsApi.getAllInitGroupSDs().map {
                // Because saving happens inside map, it runs on the thread that delivers the API
                // result, before any subscriber sees the list.
                insertOrReplaceGroupSDs(it)
                it
            }

    @Deprecated("")
    fun createSyncAllCustomAppSDsTask(): Observable<List<AppSD>>
            = OtherApi.getCustomAppSdListAsync().map {
                insertOrReplaceCustomAppSDs(it)
                it
            }
}
