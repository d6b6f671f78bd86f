/*
 * Stores friend requests and the blacklist in the local database and syncs them with UserApi. The
 * blacklist shares the user table with the current user's own row. Because of that, blacklist
 * reads and bulk deletes filter out the UID taken from AppDataCache.
 */
package ucux.frame.biz

import rx.Observable
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dao.UserDao
import ucux.entity.dao.UserFriendReqeustDao
import ucux.entity.relation.UserFriendReqeust
import ucux.entity.relation.user.User
import ucux.frame.api.UserApi
import ucux.mgr.cache.AppDataCache
import ucux.mgr.db.DBManager

object UserBiz {
    //#region 用户际请求业务

    /**
     * 删除用户好友请求
     */
    fun deleteUserFriendRequestAsync(maxReqId: Long) {
        // Fire-and-forget: empty handlers swallow both the result and any error, so callers get no
        // signal of success.
        UserApi.deleteUserFriendRequestApi(maxReqId)
                .apiScheduler()
                .subscribe({ }, { })
    }

    fun queryUserFriendRequestsDB(): List<UserFriendReqeust> {
        // Sorted by ReqID descending; an empty table yields an empty list.
        return DBManager.instance().daoSession.userFriendReqeustDao.queryBuilder()
                .orderDesc(UserFriendReqeustDao.Properties.ReqID)
                .list();
    }

    fun saveUserFriendRequestDB(requests: List<UserFriendReqeust>?) {
        if (requests == null || requests.isEmpty()) return

        val dao = DBManager.instance().daoSession.userFriendReqeustDao

        // A request whose ReqID is already stored is skipped, so an existing local row is never
        // overwritten; e.g. incoming ReqIDs 5 and 7 with 5 already stored inserts only 7.
        requests?.forEach {
            if (dao.queryBuilder().where(UserFriendReqeustDao.Properties.ReqID.eq(it.reqID))
                    .limit(1)
                    .count() <= 0L)
                dao.insertOrReplace(it)
        }
    }

    /**
     * Unlike saveUserFriendRequestDB, this overwrites an existing row with the same key.
     */
    fun insertOrReplaceUserFriendRequestDB(request: UserFriendReqeust) {
        DBManager.instance().daoSession.userFriendReqeustDao.insertOrReplace(request)
    }

    fun updateUserFriendRequestDB(request: UserFriendReqeust) {
        DBManager.instance().daoSession.userFriendReqeustDao.update(request);
    }

    //#endregion

    //region 用户黑名单业务

    /**
     * 查询黑名单
     */
    fun getBlackListAsync(): Observable<List<User>> {

        return UserApi.getBlackListApi()
                .map {
                    // Every list received from the API replaces the stored blacklist before it is
                    // passed on unchanged.
                    DBManager.instance().daoSession.userDao.queryBuilder()
                            .where(UserDao.Properties.UID.notEq(AppDataCache.instance().getUID()))
                            .buildDelete().executeDeleteWithoutDetachingEntities()
                    saveBlackListDB(it)
                    it
                }
    }

    fun queryBlackListDB(): List<User> {
        return DBManager.instance().daoSession.userDao.queryBuilder()
                .where(UserDao.Properties.UID.notEq(AppDataCache.instance().getUID()))
                .list();
    }

    fun saveBlackListDB(blacks: List<User>?) {
        // Rows with an existing key are replaced, all within one transaction.
        DBManager.instance().daoSession.userDao.insertOrReplaceInTx(blacks);
    }

    fun isInBlackListDB(uid: Long): Boolean {
        val cUID = AppDataCache.instance().getUID()
        // The current user's own row lives in the same table, so it must not count as blacklisted.
        if (uid == cUID) return false

        // Any stored row with this UID means the user is blacklisted.
        return DBManager.instance().daoSession.userDao.queryBuilder()
                .where(UserDao.Properties.UID.eq(uid))
                .count() > 0
    }

    fun addBlackListDB(user: User?) {
        if (user == null) return
        DBManager.instance().daoSession.userDao.insertOrReplace(user);
    }

    fun removeBlackListDB(uid: Long) {
        // Does nothing when the UID is not stored.
        DBManager.instance().daoSession.userDao.queryBuilder().where(UserDao.Properties.UID.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities()
    }
    //endregion
}
