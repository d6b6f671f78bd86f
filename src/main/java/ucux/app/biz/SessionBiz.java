package ucux.app.biz;

import ucux.app.managers.UnreadHelper;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;

/**
 * The local sessions (AppSD rows) as the app's screens keep them.
 */
public class SessionBiz {

    private static final SessionBiz INSTANCE = new SessionBiz();

    public static SessionBiz instance() {
        return INSTANCE;
    }

    private SessionBiz() {
    }

    /**
     * Saves a session from the server, keeping the fields only the device has (e.g. its unread
     * count).
     */
    public static void insertOrUpdate(AppSD sd) {
        ucux.frame.biz.SessionBiz.INSTANCE.insertOrUpdate(sd);
    }

    public static void insertOrReplaceSD(AppSD sd) {
        DaoMaster.INSTANCE.getAppSdDao().insertOrReplace(sd);
    }

    public static void insertSD(AppSD sd) {
        DaoMaster.INSTANCE.getAppSdDao().insertOrReplace(sd);
    }

    /**
     * @param notify tell the session list when a session was removed
     */
    public static void deleteLocalAppSD(long gid, boolean notify) {
        if (DaoMaster.INSTANCE.getAppSdDao().deleteByGid(gid) && notify)
            UnreadHelper.instance().postUpdateAllAppSD();
    }

    /**
     * The session of a chat (a private or group chat's PMSID).
     */
    public static AppSD getAppSdByPMSID(long pmsid) {
        return DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(pmsid, SDType.PM.getValue());
    }

    /**
     * The friend requests have been seen.
     */
    public void clearFriendRequestSessionUR() {
        clearUnread(AppSdBiz.SESSION_ID_FRIEND_REQUEST);
    }

    /**
     * The group requests have been seen.
     */
    public void updateGroupRequestSessionUR() {
        clearUnread(AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION);
    }

    private void clearUnread(long sdid) {
        AppSD sd = AppSdBiz.INSTANCE.clearAppSdUnreadCount(sdid);
        if (sd != null)
            UnreadHelper.instance().postUpdateAppSd(sd);
    }
}
