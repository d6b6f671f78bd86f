/*
 * Reloads one group's data from the server and rewrites the local copy of that group, its members
 * and its application SDs. The group id comes in through the constructor, and the root group id
 * pgid is worked out first from the local row and again from the server row. createReloadTask
 * fetches the group, then runs four refresh streams side by side and zips them into one true
 * value. startRequest runs that task and passes start, completion and error to a CallBack.
 * newGroups is set by the group fetch and read later by the member refresh, so that refresh must
 * run after the fetch.
 */
package ucux.app.contact.addmanager.presenter

import android.util.Log
import rx.Observable
import ucux.app.biz.SessionBiz
import ucux.app.biz.SubAppBiz
import ucux.app.managers.UnreadHelper
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dao.GroupsDao
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.AppSdBiz
import ucux.frame.db.DaoMaster
import ucux.mdl.contact.content.ContactEvent
import ucux.mgr.db.DBManager

/**
 * 重新加载某个群的数据，包括群，群成员，应用SD等
 */
class GroupReloadProcessor(private val gid: Long) {
    private val TAG = "GroupReloadProcess"
    /**
     * Filled by the server fetch in createReloadTask and written to the database in
     * saveNewMembers.
     */
    private var newGroups: List<Groups>? = null
    private var newMembers: List<Member>? = null
    /**
     * Root group id used to scope local deletes; -1 only until init runs.
     */
    private var pgid: Long = -1

    init {
        val group = DaoMaster.groupDao.queryByGid(gid)
        updatePGID(group)
    }

    /**
     * A group with pgid 0 is its own root. For example, gid 5 with pgid 0 gives 5, and gid 7 with
     * pgid 5 gives 5. With no local row, gid itself is used.
     */
    private fun updatePGID(group: Groups?) {
        if (group == null)
            pgid = gid
        else {
            if (group.pgid == 0L)
                pgid = group.gid
            else
                pgid = group.pgid
        }
    }

    /**
     * 加载群的数据流程
     * 1. 从服务端拉取群信息：如果拉取不到群信息，需要清除本地数据并通知结束ui。
     * 2. 更新主应用sd和自定义应用sd。
     * 3. 拉取子应用的数据和自定义插件的数据，整个自定义应用目录刷新。
     * 4. 拉取所有用户信息
     * 5. 刷新工作圈的功能控制
     */
    fun startRequest(callback: CallBack) {
        // The subscriber reports start at subscription. Success comes only on completion, not per
        // emitted value.
        apiScheduler<Boolean>(createReloadTask()).subscribe(object : ApiSubscriber<Boolean>() {
            override fun onStart() {
                callback.onGroupReloadStart()
            }

            override fun onCompleted() {
                callback.onGroupReloadSuccess()
            }

            override fun onError(e: Throwable) {
                callback.onGroupReloadError(e)
            }
        })
    }

    /**
     * The four streams are built only when the server returns at least one group. An empty or null
     * result instead clears local data and still emits true, so the caller sees success.
     */
    fun createReloadTask(): Observable<Boolean> {
        return SnsApi.getGroups(gid).flatMap { groups ->
            newGroups = groups
            if (newGroups.isNullOrEmpty()) {
                //拉取不到群信息需要清除本地数据
                clearDataForGroupNotExist(gid)
                Observable.just(true)
            } else {
                // Only the first returned group decides pgid. Later deletes in refreshMembers use
                // this value, which can differ from the one set in init.
                updatePGID(newGroups!![0])
                val groupSDTask = apiScheduler<Boolean>(AppSdBiz.createSyncAllInitGroupSDsTask()
                        .map { t -> true })
                val customSDTask = apiScheduler<Boolean>(AppSdBiz.createSyncAllCustomAppSDsTask()
                        .map { t -> true })
                // Posts the unread update for all app SDs only after both SD syncs have emitted.
                val zipTask = Observable.zip<Boolean, Boolean, Boolean>(groupSDTask, customSDTask) { t1, t2 ->
                    UnreadHelper.instance().postUpdateAllAppSD()
                    true
                }
                val fullFlat = apiScheduler<Boolean>(SubAppBiz.createSyncAllSubAppAndExtPluginAndNotifyUIChangeTask()
                        .map { t -> true })
                val refreshMembers = refreshMembers()
                val updateFuncControlTask = apiScheduler<Boolean>(SnsApi.updateAllFuncControlAsync().map { t -> true })
                // Emits true once each of the four streams has emitted, and fails if any of them
                // errors.
                Observable
                        .zip(zipTask, fullFlat, refreshMembers, updateFuncControlTask) { v1, v2, v3, v4 -> true }
            }
        }
    }

    /**
     * Removes local app SDs, then groups and members, then tells contact listeners to update.
     */
    private fun clearDataForGroupNotExist(gid: Long) {
        SessionBiz.deleteLocalAppSD(gid, true)
        deleteLocalContacts(gid)
        ContactEvent.notifyContactUpdated()
    }

    /**
     * 删除gid以及所有子群的数据
     */
    private fun deleteLocalContacts(pgid: Long) {
        // Matches the group itself and every group whose PGID equals the given id. Members of
        // those groups are deleted before the group rows.
        val groupDao = DBManager.instance().daoSession.groupsDao
        val groups = groupDao.queryBuilder()
                .whereOr(GroupsDao.Properties.GID.eq(pgid), GroupsDao.Properties.PGID.eq(pgid)).list()

        if (groups.isNullOrEmpty())
            return

        val memberDao = DBManager.instance().daoSession.memberDao
        for (item in groups)
            memberDao.queryBuilder().where(MemberDao.Properties.GID.eq(item.gid)).buildDelete().executeDeleteWithoutDetachingEntities()

        groupDao.queryBuilder()
                .whereOr(GroupsDao.Properties.GID.eq(pgid), GroupsDao.Properties.PGID.eq(pgid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * 创建应用相关的刷新流
     */
    private fun createReloadAppSDTask(groups: List<Groups>?): Observable<Boolean> {
        // Both an empty group list and a list with no hasSD group lead to clearing the local data
        // for pgid.
        if (groups == null || groups.isEmpty()) {
            clearDataForGroupNotExist(pgid)
            return Observable.just(true)
        }

        val g_ids = ArrayList<Long>()
        for (item in groups) {
            if (item.hasSD)
                g_ids.add(item.gid)
        }
        if (g_ids.isEmpty()) {
            clearDataForGroupNotExist(pgid)
            return Observable.just(true)
        } else {
            // Old local SDs for pgid are deleted before the new ones are saved. Errors are logged
            // and turned into true, so a failure here never fails the stream.
            val appSds = SnsApi.getGroupSDs(g_ids)
                    .map { appSDs ->
                        //先删除旧的数据
                        SessionBiz.deleteLocalAppSD(pgid, false)
                        if (!appSDs.isNullOrEmpty()) {
                            AppSdBiz.saveServerAppSds(appSDs)
                        }
                        UnreadHelper.instance().postUpdateAllAppSD()
                        true
                    }.onErrorReturn { t ->
                        Log.e(TAG, "更新AppSD错误", t)
                        true
                    }
            return apiScheduler<Boolean>(appSds)
        }
    }

    /**
     * 刷新用户
     */
    private fun refreshMembers(): Observable<Boolean> {
        // Deleting everything under pgid before saving keeps members of removed groups from
        // lingering. saveNewMembers also re-inserts newGroups.
        return apiScheduler<Boolean>(SnsApi.getAllMembers(gid, true).map { items ->
            newMembers = items
            //只需要手动删除本地缓存即可
            deleteLocalContacts(pgid)
            saveNewMembers()
            true
        })
    }

    /**
     * 保存群和成员
     */
    private fun saveNewMembers() {
        if (!newGroups.isNullOrEmpty()) {
            val gdao = DBManager.instance().daoSession.groupsDao
            gdao.insertOrReplaceInTx(newGroups)
        }
        if (!newMembers.isNullOrEmpty()) {
            val memberDao = DBManager.instance().daoSession.memberDao
            memberDao.insertOrReplaceInTx(newMembers)
        }
        // The deletes above do not detach cached entities, so the greenDAO identity scope is
        // cleared to stop stale objects from being returned.
        DBManager.instance().clearIdentityScope()
        ContactEvent.notifyContactUpdated()
    }

    interface CallBack {
        fun onGroupReloadStart()
        fun onGroupReloadSuccess()
        fun onGroupReloadError(ex: Throwable)
    }
}
