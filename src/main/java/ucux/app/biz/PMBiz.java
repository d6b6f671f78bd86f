package ucux.app.biz;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import ucux.app.managers.UnreadHelper;
import ucux.core.content.net.base.ApiException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.BaseContent;
import ucux.entity.dao.PMSMembersDao;
import ucux.entity.dao.PMSessionResultDao;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PMSStatus;
import ucux.enums.SDType;
import ucux.frame.api.PmApi;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mdl.uxchat.hxchat.message.HXMessageKt;
import ucux.mgr.db.DBManager;

/**
 * The chat sessions (PM sessions: private and group chats) as the device keeps them: the session
 * rows, their members, and the home list entry (AppSD) each session shows, kept up to date from
 * the server and from the chat messages that come in.
 */
public class PMBiz {

    /** A chat user name is the uid, or the uid and the cloud id joined by this. */
    private static final String IM_ACCOUNT_CONNECTION = "_";

    public interface IGetPMSByIDApiCallBack {
        void onSuccess(PMSessionResult pmSession, boolean isOther);

        void onResultError(Exception ex);

        void onError(Throwable ex);
    }

    public interface IGetAPPSDByIDApiCallBack {
        void onSuccess(AppSD appSD, PMSessionResult pmSession, boolean requestNet);

        void onResultError(Exception ex);

        void onError(Throwable ex);
    }

    public interface ForbiddenCallback {
        void result(boolean isForbidden);
    }

    private static PMSessionResultDao sessionDao() {
        return DBManager.instance().getDaoSession().getPMSessionResultDao();
    }

    private static PMSMembersDao membersDao() {
        return DBManager.instance().getDaoSession().getPMSMembersDao();
    }

    // ---- local sessions

    public static PMSessionResult getPMSessionResultByPMSID(long pmsid) {
        return sessionDao().queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pmsid)).unique();
    }

    public static PMSessionResult getPMSessionResultByExtraTargetID(String extTargetId) {
        if (extTargetId == null)
            return null;
        List<PMSessionResult> list = sessionDao().queryBuilder()
                .where(PMSessionResultDao.Properties.ExtTargetID.eq(extTargetId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The group chat of a group (gid) of the given ext type, or null when none is stored.
     */
    public static PMSessionResult getPMSessionResultByGID(long gid, int gExtType) {
        List<PMSessionResult> list = sessionDao().queryBuilder()
                .where(PMSessionResultDao.Properties.GID.eq(gid), PMSessionResultDao.Properties.GExtType.eq(gExtType))
                .orderAsc(PMSessionResultDao.Properties.PMSID).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The group chats saved to the contacts, or null when none is stored (then the caller asks the
     * server).
     */
    public static List<PMSessionResult> getPMSessionResult() {
        List<PMSessionResult> list = sessionDao().queryBuilder()
                .where(PMSessionResultDao.Properties.IsSave.eq(true)).list();
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * Stores a session from the server: its members go to their own table, the session row keeps
     * an empty member text.
     */
    public static void handGroupAsyncResult(PMSessionResult pms) {
        if (pms == null)
            return;
        String members = pms.getPMSMembers() == null ? null : pms.getPMSMembers().trim();
        if (!TextUtils.isEmpty(members)) {
            List<PMSMembers> list = FastJsonKt.toObjectList(members, PMSMembers.class);
            if (list != null && !list.isEmpty()) {
                for (PMSMembers m : list) {
                    m.setPMSID(pms.getPMSID());
                }
                replaceMembers(pms.getPMSID(), list);
            }
        }
        pms.setPMSMembers("");
        sessionDao().insertOrReplace(pms);
    }

    private static void saveSessionAndSD(PMSessionAndAppSD data) {
        if (data == null)
            return;
        if (data.getAppSD() != null)
            ucux.frame.biz.SessionBiz.INSTANCE.insertOrUpdate(data.getAppSD());
        if (data.getPMSession() != null)
            handGroupAsyncResult(data.getPMSession());
    }

    /**
     * Removes a session with its members (its home entry stays; see {@link #deleteGroup}).
     */
    public static void deletePMSession(long pmsid) {
        ucux.frame.biz.SessionBiz.INSTANCE.deletePMSessionResultDB(pmsid);
        membersDao().queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The user left or dissolved a group chat: the session, its members and its home entry go.
     */
    public static void deleteGroup(long pmsid) {
        deletePMSession(pmsid);
        AppSD sd = SessionBiz.getAppSdByPMSID(pmsid);
        if (sd != null)
            AppSdBiz.INSTANCE.deleteAppSdDB(sd);
    }

    /**
     * A friend's remark changed: his private chat and its home entry show the new name.
     */
    public static void updateSessionName(long uid, String name) {
        PMSessionResult pms = getPMSessionResultByExtraTargetID(String.valueOf(uid));
        if (pms == null || name == null)
            return;
        pms.setName(name);
        sessionDao().insertOrReplace(pms);
        AppSD sd = SessionBiz.getAppSdByPMSID(pms.getPMSID());
        if (sd != null) {
            sd.setTitle(name);
            AppSdBiz.INSTANCE.insertOrReplace(sd);
            UnreadHelper.instance().postUpdateAppSd(sd);
        }
    }

    /**
     * The home entry of a chat session (PMSID) or of a public account (its account id).
     */
    public static AppSD getAppSD(long bid) {
        AppSD sd = DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(bid, SDType.PM.getValue());
        if (sd == null)
            sd = DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(bid, SDType.MP.getValue());
        return sd;
    }

    // ---- chat user names

    /**
     * The uid of a chat user name ("uid" or "uid_cloudId"); throws NumberFormatException for
     * another form.
     */
    public static long getUIDFromString(String userName) {
        String name = userName.trim();
        int i = name.indexOf(IM_ACCOUNT_CONNECTION);
        return Long.parseLong(i >= 0 ? name.substring(0, i) : name);
    }

    /**
     * The uid of the other user of a private chat.
     */
    public static long getUIDFromPMSession(PMSessionResult pms) {
        return getUIDFromString(pms.getExtTargetID());
    }

    // ---- members

    private static void replaceMembers(long pmsid, List<PMSMembers> members) {
        membersDao().queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        for (PMSMembers m : members) {
            m.setId(null);
        }
        membersDao().insertInTx(members);
    }

    /**
     * Saves a member as the server returned it (e.g. after muting him).
     */
    public static void updataPmsMember(PMSMembers member) {
        if (member == null)
            return;
        membersDao().queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(member.getPMSID()),
                PMSMembersDao.Properties.UID.eq(member.getUID())).buildDelete().executeDeleteWithoutDetachingEntities();
        member.setId(null);
        membersDao().insert(member);
    }

    /**
     * Drops the member rows of a user.
     */
    public static void deleteMumber(long uid) {
        membersDao().queryBuilder().where(PMSMembersDao.Properties.UID.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Members were removed from a group chat (push).
     */
    public static void deleteGroupNum(long pmsid, List<Long> uids) {
        if (uids == null || uids.isEmpty())
            return;
        membersDao().queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid),
                PMSMembersDao.Properties.UID.in(uids)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Members joined a group chat (push): the member list is fetched again.
     */
    public static void NumListJsonNumListJson(final long pmsid, List<Long> uids) {
        PmApi.getGrpPMSMembers(pmsid, 0L)
                .compose(new ApiScheduler<List<PMSMembers>>())
                .subscribe(new Subscriber<List<PMSMembers>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<PMSMembers> members) {
                        if (members == null)
                            return;
                        for (PMSMembers m : members) {
                            m.setPMSID(pmsid);
                        }
                        replaceMembers(pmsid, members);
                    }
                });
    }

    /**
     * Answers whether the member is muted in the chat, from the stored members.
     */
    public static void checkPMSMemberIsForbidden(long pmsid, long uid, ForbiddenCallback callback) {
        List<PMSMembers> list = membersDao().queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid),
                PMSMembersDao.Properties.UID.eq(uid)).limit(1).list();
        callback.result(!list.isEmpty() && list.get(0).getIsForbidden());
    }

    // ---- sessions from the server

    /**
     * Fetches a session with its home entry and stores both; emits the session.
     */
    public static Observable<PMSessionResult> getPMSessionResultAsync(long pmsid) {
        return PmApi.getPMSByID(pmsid).map(new Func1<PMSessionAndAppSD, PMSessionResult>() {
            @Override
            public PMSessionResult call(PMSessionAndAppSD data) {
                saveSessionAndSD(data);
                return data == null ? null : data.getPMSession();
            }
        });
    }

    /**
     * Fetches and stores a session; isOther tells the caller that the session differs from the one
     * it had stored (new, or changed).
     */
    public static void getPMSessionResult(long pmsid, final IGetPMSByIDApiCallBack callBack) {
        final PMSessionResult local = getPMSessionResultByPMSID(pmsid);
        final String before = local == null ? null : FastJsonKt.toJson(local);
        getPMSessionResultAsync(pmsid)
                .compose(new ApiScheduler<PMSessionResult>())
                .subscribe(new CallBackSubscriber<PMSessionResult>(callBack) {
                    @Override
                    public void onNext(PMSessionResult pms) {
                        boolean changed = before == null || pms == null || !before.equals(FastJsonKt.toJson(pms));
                        callBack.onSuccess(pms, changed);
                    }
                });
    }

    /**
     * Whether a voice call to the user can go through: his private chat must be in the normal
     * state (closed or blacklisted on either side it cannot).
     */
    public static void OKLineVoice(long uid, IGetPMSByIDApiCallBack callBack) {
        checkCallable(uid, callBack);
    }

    /**
     * As {@link #OKLineVoice}, for a video call.
     */
    public static void OKLineOnLineVideo(long uid, IGetPMSByIDApiCallBack callBack) {
        checkCallable(uid, callBack);
    }

    private static void checkCallable(long uid, final IGetPMSByIDApiCallBack callBack) {
        final PMSessionResult local = getPMSessionResultByExtraTargetID(String.valueOf(uid));
        if (local == null) {
            callBack.onSuccess(null, true);
            return;
        }
        getPMSessionResultAsync(local.getPMSID())
                .compose(new ApiScheduler<PMSessionResult>())
                .subscribe(new CallBackSubscriber<PMSessionResult>(callBack) {
                    @Override
                    public void onNext(PMSessionResult pms) {
                        PMSessionResult s = pms == null ? local : pms;
                        callBack.onSuccess(s, s.getStatus() == PMSStatus.Normal.getValue());
                    }
                });
    }

    /**
     * The private chat with a user: the stored one, else the server's (stored then).
     */
    public static void getPrvtPMSByUser(long targetUid, String frmSid, String dstSid,
                                        final IGetAPPSDByIDApiCallBack callBack) {
        final PMSessionResult local = getPMSessionResultByExtraTargetID(String.valueOf(targetUid));
        if (local != null) {
            callBack.onSuccess(getAppSD(local.getPMSID()), local, false);
            return;
        }
        PmApi.getPrvtPMSByUser(0L, String.valueOf(targetUid), null)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new Subscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException)
                            callBack.onResultError((Exception) e);
                        else
                            callBack.onError(e);
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD data) {
                        saveSessionAndSD(data);
                        callBack.onSuccess(data == null ? null : data.getAppSD(),
                                data == null ? null : data.getPMSession(), true);
                    }
                });
    }

    /**
     * A push told that a chat's attributes changed: the stored session is fetched again.
     */
    public static void notifyChatAttributeData(long pmsid) {
        getPMSessionResultAsync(pmsid)
                .compose(new ApiScheduler<PMSessionResult>())
                .subscribe(new Subscriber<PMSessionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PMSessionResult pms) {
                    }
                });
    }

    /**
     * As {@link #notifyChatAttributeData}, on the calling (push) thread.
     */
    public static void notifyChatAttributeDataSync(long pmsid) {
        try {
            getPMSessionResultAsync(pmsid).toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private abstract static class CallBackSubscriber<T> extends Subscriber<T> {
        private final IGetPMSByIDApiCallBack callBack;

        CallBackSubscriber(IGetPMSByIDApiCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException)
                callBack.onResultError((Exception) e);
            else
                callBack.onError(e);
        }
    }

    // ---- incoming messages and the home list

    /**
     * A message of a muted chat is marked to raise no notification.
     */
    public static void filterMessageNoNotify(EMMessage message) {
        long pmsid = getPmsid(message);
        if (pmsid <= 0)
            return;
        PMSessionResult pms = getPMSessionResultByPMSID(pmsid);
        if (pms != null && pms.getNoDisturb())
            message.setAttribute(HXMessageKt.MESSAGE_ATTR_IGNORE_NOTIFICATION, true);
    }

    /**
     * A message of a chat the device does not know yet: the session is fetched (and stored), so
     * that its home entry can show it.
     */
    public static void tookQueueNotify(EMMessage message) {
        long pmsid = getPmsid(message);
        if (pmsid > 0 && getPMSessionResultByPMSID(pmsid) == null)
            notifyChatAttributeDataSync(pmsid);
    }

    /**
     * Each chat's home entry shows its last message; a message of the chat the user has open
     * (sameUserMsg) does not count as unread.
     */
    public static void getMessageLine(List<EMMessage> messages, Context context, boolean sameUserMsg) {
        if (messages == null)
            return;
        for (EMMessage message : messages) {
            long pmsid = getPmsid(message);
            if (pmsid <= 0)
                continue;
            AppSD sd = getAppSD(pmsid);
            if (sd == null) {
                PMSessionResult pms = getPMSessionResultByPMSID(pmsid);
                if (pms == null)
                    continue;
                sd = new AppSD();
                sd.setSDType(SDType.PM.getValue());
                sd.setBID(pmsid);
                sd.setTitle(pms.getName());
                sd.setPic(pms.getPic());
            }
            sd.setDesc(getMessageDesc(message));
            sd.setSDWarn("");
            sd.setDate(new Date(message.getMsgTime()));
            if (!sameUserMsg && message.direct() == EMMessage.Direct.RECEIVE)
                sd.setUnReadCnt(sd.getUnReadCnt() + 1);
            AppSdBiz.INSTANCE.insertOrReplace(sd);
        }
    }

    /**
     * Tells the session list about the entries the messages changed.
     */
    public static void notifyAPPSD(List<EMMessage> messages, Context context) {
        if (messages == null)
            return;
        Map<Long, AppSD> sds = new LinkedHashMap<>();
        for (EMMessage message : messages) {
            long pmsid = getPmsid(message);
            AppSD sd = pmsid > 0 ? getAppSD(pmsid) : null;
            if (sd != null)
                sds.put(pmsid, sd);
        }
        for (AppSD sd : sds.values()) {
            UnreadHelper.instance().postUpdateAppSd(sd);
        }
    }

    /**
     * The chat was left with a draft: its home entry shows it.
     */
    public static void notifyConversationUpdateDraft(PMSessionResult pms, String draft) {
        showDraft(pms.getPMSID(), draft);
    }

    /**
     * The home entry of a chat (a session's or a public account's id) shows the draft it was left with.
     */
    public static void showDraft(long id, String draft) {
        AppSD sd = getAppSD(id);
        if (sd == null)
            return;
        sd.setDesc(draft);
        sd.setSDWarn("[草稿]");
        sd.setDate(new Date());
        AppSdBiz.INSTANCE.insertOrReplace(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * The chat was left without a draft: its home entry shows the last message again, read.
     */
    public static void notifyConversation(PMSessionResult pms, Context context) {
        AppSD sd = getAppSD(pms.getPMSID());
        if (sd == null)
            return;
        sd.setSDWarn("");
        sd.setUnReadCnt(0);
        EMMessage last = null;
        try {
            EMConversation conversation = EMManager.getChatManager().getConversation(pms.getExtTargetID());
            List<EMMessage> all = conversation == null ? null : conversation.getAllMessages();
            last = all == null || all.isEmpty() ? null : all.get(all.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (last != null) {
            sd.setDesc(getMessageDesc(last));
            sd.setDate(new Date(last.getMsgTime()));
        }
        AppSdBiz.INSTANCE.insertOrReplace(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    private static long getPmsid(EMMessage message) {
        try {
            Forward forward = HXMessageKt.fetchForward(message);
            return forward == null ? 0L : forward.getPMSID();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The line a home entry shows for a message.
     */
    static String getMessageDesc(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            case TXT:
                BaseContent content = HXMessageKt.fetchBaseContent(message);
                if (content != null)
                    return BaseContent.getContentDescForSd(content);
                return ((EMTextMessageBody) message.getBody()).getMessage();
            default:
                return "";
        }
    }
}
