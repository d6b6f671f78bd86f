package ucux.app.biz;

import java.util.Date;
import java.util.List;

import ucux.app.managers.UnreadHelper;
import ucux.entity.common.BasePushMsg;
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
     * The session of a group's notices, or null when the group has none.
     */
    public static AppSD getGroupAppSd(long gid) {
        return DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(gid, SDType.Info.getValue());
    }

    /**
     * Saves the custom sessions from the server; notify: tell the session list.
     */
    public static void insertOrReplaceCustomAppSDsAndNotifyUIChange(List<AppSD> sds, boolean notify) {
        AppSdBiz.insertOrReplaceCustomAppSDs(sds);
        if (notify)
            UnreadHelper.instance().postUpdateAllAppSD();
    }

    /**
     * A system message came in: the system session shows its title and counts it as unread.
     */
    public static void updateSessionBySysMsg(BasePushMsg msg, int unreadIncrement) {
        updateRequestSession(AppSdBiz.SESSION_ID_SYS_MSG, AppSdBiz.SESSION_TITLE_SYS_MSG, msg, unreadIncrement);
    }

    /**
     * A group request (or its answer) came in.
     */
    public static void updateSessionByGroupRequest(BasePushMsg msg, int unreadIncrement) {
        updateRequestSession(AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION, AppSdBiz.SESSION_TITLE_GROUP_REQUEST,
                msg, unreadIncrement);
    }

    /**
     * A friend request came in.
     */
    public void updateSessionByFriendRequest(BasePushMsg msg, int unreadIncrement) {
        updateRequestSession(AppSdBiz.SESSION_ID_FRIEND_REQUEST, AppSdBiz.SESSION_TITLE_FRIEND_REQUEST,
                msg, unreadIncrement);
    }

    private static void updateRequestSession(long sdid, String title, BasePushMsg msg, int unreadIncrement) {
        AppSD sd = AppSdBiz.INSTANCE.queryAppSdDB(sdid);
        if (sd == null) {
            sd = new AppSD();
            sd.setSDID(sdid);
            sd.setSDType(SDType.Local.getValue());
            sd.setTitle(title);
        }
        sd.setDesc(msg.getTitle());
        sd.setDate(new Date());
        sd.setUnReadCnt(sd.getUnReadCnt() + unreadIncrement);
        AppSdBiz.INSTANCE.insertOrReplace(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * The system messages have been seen.
     */
    public void clearSysMsgSessionUR() {
        clearUnread(AppSdBiz.SESSION_ID_SYS_MSG);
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
