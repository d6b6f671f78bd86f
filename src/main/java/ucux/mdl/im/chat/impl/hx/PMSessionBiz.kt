/*
 * Keeps private-message session records in a local DAO-backed database and wraps lookups in RxJava
 * observables that read from that cache, the network, or the cache and then the network. There are
 * three lookup keys: the session id, a user id matched against the extra target id, and a group id
 * with its ext type. Each key has a cache task, a net task that saves the response before passing
 * it on, and a disk-then-net task that joins the two. Saving a session first moves its member
 * string into the members table, then writes the session row.
 */
package ucux.mdl.im.chat.impl.hx

import io.reactivex.Observable
import ucux.core.content.net.base.ApiResult
import ucux.entity.dao.PMSessionResultDao
import ucux.entity.session.pm.PMSMembers
import ucux.entity.session.pm.PMSessionAndAppSD
import ucux.entity.session.pm.PMSessionResult
import ucux.frame.biz.SessionBiz
import ucux.lib.convert.toObjectList
import ucux.mgr.db.DBManager

object PMSessionBiz {


    /**
     * The getter fetches the DAO from DBManager again on every access instead of holding a
     * reference.
     */
    private val pmSessionDao: PMSessionResultDao
        get() {
            val daoSession = DBManager.instance().daoSession
            return daoSession.pmSessionResultDao
        }

    @JvmStatic
    fun queryPMSession(pmsid: Long): PMSessionResult? {
        // Returns null when no row has this PMSID.
        return pmSessionDao.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pmsid)).unique()
    }

    fun queryPMSessionByGid(gid: Long, gExtType: Int): PMSessionResult? {
        // Several rows can share a GID and GExtType, so sorting by PMSID ascending picks the
        // lowest id. An empty list gives null.
        return pmSessionDao.queryBuilder()
                .where(PMSessionResultDao.Properties.GID.eq(gid), PMSessionResultDao.Properties.GExtType.eq(gExtType))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list()?.firstOrNull()
    }

    @JvmStatic
    fun queryPMSessionByUid(uid: Long): PMSessionResult? {
        // The uid is compared as its decimal text, so uid 42 looks for ExtTargetID "42".
        return queryPMSessionByExtraTargetID(uid.toString())
    }

    @JvmStatic
    fun queryPMSessionByExtraTargetID(extraTargetId: String): PMSessionResult? {
        return pmSessionDao.queryBuilder().where(PMSessionResultDao.Properties.ExtTargetID.eq(extraTargetId)).unique()
    }

    //插入成员，清空字符串
    fun updatePMSessionMembers(data: PMSessionResult?) {
        if (data==null) return

        val members = data.pmsMembers?.trim()
        // A null or whitespace-only member string is not parsed, and no rows are written.
        val memberList = if (!members.isNullOrEmpty()) members.toObjectList(PMSMembers::class.java) else null
        if (!memberList.isNullOrEmpty()) {
            val rsDaoSession = DBManager.instance().daoSession
            rsDaoSession.pmsMembersDao.insertOrReplaceInTx(memberList)
        }
        // The string is blanked even when nothing was parsed, so the session row saved afterwards
        // never stores member data. This changes the caller's object.
        data.pmsMembers = ""
    }

    fun updatePMSessionDB(data: PMSessionResult?) {
        if (data == null) return
        // Order matters: the members must be split off before the session row is written.
        updatePMSessionMembers(data)
        pmSessionDao.insertOrReplace(data)
    }

    /**
     * The query runs on each subscription and emits an ok result even when it is null, which lets
     * concat move on to the network.
     */
    fun getPMSessionCacheTask(pmsid: Long) = Observable.create<ApiResult<PMSessionResult?>> { emitter ->
        emitter.onNext(ApiResult.ok(queryPMSession(pmsid)))
        emitter.onComplete()
    }

    @JvmStatic
    private fun updatePMSessionAndSDNetResult(data: PMSessionAndAppSD?) {
        if (data == null) return

        // The SD record and the session are saved separately, and either one may be missing.
        data.appSD?.let { SessionBiz.insertOrUpdate(it) }
        data.pmSession?.let { updatePMSessionDB(it) }
    }

    fun getPMSessionAndSDNetTask(pmsid: Long) = PMApi.getPMSessionAndSD(pmsid).map {
        // Saving happens inside map as a side effect, and the response is passed on unchanged.
        updatePMSessionAndSDNetResult(it.data)
        it
    }

    fun getPMSessionNetTask(pmsid: Long) = getPMSessionAndSDNetTask(pmsid).map {
        // Builds a new result from the response, with its data narrowed to just the session.
        val newResult = ApiResult.create<PMSessionResult?>(it)
        newResult.data = it.data?.pmSession
        newResult
    }

    //先查缓存再请求网络，只取第一个非空结果
    fun getPMSessionDiskThenNet(pmsid: Long): Observable<ApiResult<PMSessionResult?>> {
        val cacheTask = getPMSessionCacheTask(pmsid)
        val netTask = getPMSessionNetTask(pmsid)

        // concat subscribes to the network only after the cache completes. filter drops results
        // with null data, and take(1) stops at the first remaining one. A cache hit never calls
        // the network. If both are null, the stream completes with no item.
        return Observable.concat(cacheTask, netTask).filter { it.data != null }.take(1)
    }

    fun getPMSessionByUidCacheTask(uid: Long) = Observable.create<ApiResult<PMSessionResult?>> { emitter ->
        emitter.onNext(ApiResult.ok(queryPMSessionByUid(uid)))
        emitter.onComplete()
    }

    fun getPMSessionAndSDByUidNetTask(toUid: Long, frmSID: String, targetSID: String) = PMApi.getPMSessionAndSDByUid(toUid, frmSID, targetSID).map {
        updatePMSessionAndSDNetResult(it.data)
        it
    }

    fun getPMSessionByUidNetTask(toUid: Long, frmSID: String, targetSID: String) = getPMSessionAndSDByUidNetTask(toUid, frmSID, targetSID).map {
        val newResult = ApiResult.create<PMSessionResult?>(it)
        newResult.data = it.data?.pmSession
        newResult
    }

    fun getPMSessionByUidDiskThenNet(toUid: Long, frmSID: String, targetSID: String): Observable<ApiResult<PMSessionResult?>> {
        val cacheTask = getPMSessionByUidCacheTask(toUid)
        val netTask = getPMSessionByUidNetTask(toUid, frmSID, targetSID)

        // The cache lookup uses only toUid. The two SID strings are used only by the network call.
        return Observable.concat(cacheTask, netTask).filter { it.data != null }.take(1)
    }


    fun getPMSessionByGidCacheTask(gid: Long, gExtType: Int) = Observable.create<ApiResult<PMSessionResult?>> { emitter ->
        emitter.onNext(ApiResult.ok(queryPMSessionByGid(gid, gExtType)))
        emitter.onComplete()
    }

    fun getPMSessionAndSDByGidNetTask(gid: Long, gExtType: Int) = PMApi.getPMSessionAndSDByGid(gid, gExtType).map {
        updatePMSessionAndSDNetResult(it.data)
        it
    }

    fun getPMSessionByGidNetTask(gid: Long, gExtType: Int) = getPMSessionAndSDByGidNetTask(gid, gExtType).map {
        val newResult = ApiResult.create<PMSessionResult?>(it)
        newResult.data = it.data?.pmSession
        newResult
    }

    fun getPMSessionByGidDiskThenNet(gid: Long, gExtType: Int): Observable<ApiResult<PMSessionResult?>> {
        val cacheTask = getPMSessionByGidCacheTask(gid, gExtType)
        val netTask = getPMSessionByGidNetTask(gid, gExtType)

        // On a cache hit, this returns the row with the lowest PMSID for the group.
        return Observable.concat(cacheTask, netTask).filter { it.data != null }.take(1)
    }
}
