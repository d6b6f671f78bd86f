/*
 * Stores friend requests locally, refreshes the friend cache, and pushes the cached user profile
 * to the server. The server's answer then replaces both the cache and the database copy. Request
 * methods work directly on the UserRequest DAO from DBManager.
 */
package ucux.app.biz;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.entity.dao.UserRequestDao;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class UserBiz {

    /**
     * Inserts only requests whose ReqID is not stored yet. Existing rows are left as they are, so
     * fetching again never overwrites a stored request.
     */
    public static void saveNewUserRequest(List<UserRequest> userRequests) {
        if (userRequests == null || userRequests.size() == 0) {
            return;
        }

        UserRequestDao userRequestDao = DBManager.instance().getDaoSession().getUserRequestDao();

        for (UserRequest userRequest : userRequests) {
            if (userRequestDao.queryBuilder()
                    .where(UserRequestDao.Properties.ReqID.eq(userRequest.getReqID())).limit(1).count() > 0)
                continue;

            userRequestDao.insertOrReplace(userRequest);
        }

    }

    public static void saveUserRequestOrReplace(UserRequest userRequest) {
        if (userRequest == null) {
            return;
        }
        DBManager.instance().getDaoSession().getUserRequestDao().insertOrReplace(userRequest);
    }

    public static List<UserRequest> getUserRequestsLocal() {
        return DBManager.instance().getDaoSession().getUserRequestDao().queryBuilder().orderDesc(UserRequestDao.Properties.Date).list();
    }

    /**
     * Returns the first match for the ReqID, or null when none is stored.
     */
    public static UserRequest getUserRequestLocal(long reqId) {
        List<UserRequest> userRequests = DBManager.instance().getDaoSession().getUserRequestDao().queryBuilder().
                where(UserRequestDao.Properties.ReqID.eq(reqId)).list();
        if (userRequests == null || userRequests.size() == 0) {
            return null;
        }
        return userRequests.get(0);
    }

    public static void delUserRequestLocal(UserRequest userRequest) {
        DBManager.instance().getDaoSession().getUserRequestDao().delete(userRequest);
    }


    /**
     * subscribeOn moves the request to the io scheduler, but toBlocking still blocks the caller
     * until the first list arrives. That list then refreshes the core friend caches.
     */
    @Deprecated
    public static List<UserFriend> getUserFriendsSync() {
        List<UserFriend> friends = UserApi.getAllUserFriends().
                subscribeOn(Schedulers.io()).toBlocking().first();
        ucux.core.api.biz.UserBiz.updateUserFriendCaches(friends);
        return friends;
    }

    /**
     * Sends the cached user, and nothing happens until subscription. The user returned by the
     * server replaces the cache, and that cached copy is then persisted.
     */
    public static Observable<User> setUserInfoAsync() {
        return UserApi.setUserInfo(AppDataCache.instance().getUser()).map(new Func1<User, User>() {
            @Override
            public User call(User user) {
                AppDataCache.instance().setUser(user);
                ucux.core.api.biz.UserBiz.insertOrReplace(AppDataCache.instance().getUser());

                return user;
            }
        });
    }
}
