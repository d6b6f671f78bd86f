/*
 * Applies server push messages on the device. processXGPush parses the JSON payload from the XG
 * push channel and, for cmd None, only triggers the global push queue; every other command goes to
 * the core PushBiz confirm list. processPushMsg checks login and the target UID, skips a PID whose
 * stored state is Success, and then dispatches on cmd to contact, session, sub-app, version,
 * cache-clearing, logout and account handlers. Most handlers block on Rx observables on the
 * calling thread, but a few subscribe and return before their request finishes.
 * saveBasePushMsgLocal keeps one state and a running error count per PID in the local BasePushMsg
 * table.
 */
package ucux.app.biz;

import quateria.core.util.AMApk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import halo.android.content.PigStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.io.FilesKt;

import pritaria.collections.CollectionsKm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.App;
import ucux.app.UXApp;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.hxchat.XgConversation;
import ucux.app.managers.UnreadHelper;
import ucux.app.push.XGPushBindService;
import ucux.app.v4.activitys.home.PushVM;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.app.v4.activitys.login.ContactDataLoader;
import ucux.arch.exception.UxException;
import ucux.core.content.file.LogManager;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.TabApiModel;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.ADPushMsg;
import ucux.entity.push.msg.AppLogMsg;
import ucux.entity.push.msg.CloudSDPushMsg;
import ucux.entity.push.msg.GroupPushMsg;
import ucux.entity.push.msg.GrpSubAppMsg;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.push.msg.MPAccountMsg;
import ucux.entity.push.msg.MemberPushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;
import ucux.entity.push.msg.ReLoginPushMsg;
import ucux.entity.push.msg.RoomPushMsg;
import ucux.entity.push.msg.SubAppNewTipMsg;
import ucux.entity.push.msg.ToastPushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;
import ucux.entity.push.msg.UserRequestMsg;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.api.BaseApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.CommonBiz;
import ucux.frame.biz.PluginBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.LogFileUploader;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class PushBiz {
    public static final String TAG = "XG_PUSH";

    /**
     * The constructor is private, so the only instance is the one held by Holder.
     */
    private PushBiz() {
    }

    /**
     * Holder is a static nested class, so the instance is built the first time this is called, and
     * JVM class initialization makes that creation thread-safe.
     */
    public static PushBiz instance() {
        return Holder.instance;
    }

    private static class Holder {
        public static PushBiz instance = new PushBiz();
    }

    /**
     * Callback used only to report a push task failure.
     */
    public interface OnPushTaskErrorListener {
        void onPushTaskError(Throwable error);
    }

    /**
     * Full completion callback: a push task ends by cancelling, by succeeding with the processed
     * message, or by reporting an error through the inherited method.
     */
    public interface OnPushTaskComplete extends OnPushTaskErrorListener {
        void onPushTaskCancel();

        void onPushTaskSuccess(BasePushMsg basePushMsg);
    }

    /**
     * Records the outcome of one push message, keyed by PID. The error count accumulates across
     * calls. For example, a stored row with errCount 2 and a call with (Fail, 1) give a new row
     * with errCount 3, while a later (Success, 0) keeps 3 and marks the row successful.
     */
    public static void saveBasePushMsgLocal(BasePushMsg newSavePushMsg, SendState state, int errCount) {
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // The state is set on the incoming object before it is stored, so the caller's object
        // reflects the saved state.
        newSavePushMsg.setState(state.getValue());
        // Any number of rows may match the PID, but only the first is used to carry the error
        // count forward.
        List<BasePushMsg> tempLocalPushMsgList = basePushMsgDao.queryBuilder().where(BasePushMsgDao.Properties.PID.eq(newSavePushMsg.getPID())).list();
        BasePushMsg tempBasePushMsg = null;
        if (tempLocalPushMsgList != null && tempLocalPushMsgList.size() > 0) {
            tempBasePushMsg = tempLocalPushMsgList.get(0);
        }
        if (tempBasePushMsg != null) {
            // The old row is deleted and the new object inserted, so apart from the summed
            // errCount every stored field comes from newSavePushMsg, not from the old row.
            newSavePushMsg.setErrCount(tempBasePushMsg.getErrCount() + errCount);
            basePushMsgDao.delete(tempBasePushMsg);
            basePushMsgDao.insert(newSavePushMsg);
        } else {
            // With no earlier row, errCount starts from the value passed in, e.g. 1 for a first
            // failure.
            newSavePushMsg.setErrCount(errCount);
            basePushMsgDao.insert(newSavePushMsg);
        }
    }

    /**
     * msgtype is not interpreted here; it is only forwarded with the parsed message to the core
     * confirm list.
     */
    public void processXGPush(int msgtype, String customContent) {
        try {
            BasePushMsg basePushMsg = FastJsonKt.toObject(customContent, BasePushMsg.class);
            if (basePushMsg != null) {
                // A None command carries no work of its own, so it starts the queue with no
                // message instead of confirming anything.
                if (basePushMsg.getCmd() == PushCmd.None.getValue()) {
                    PushVM.Companion.doPushTaskGlobal(null, 0);//只是触发推送对列
                } else
                    ucux.core.api.biz.PushBiz.processPushConfirmList(basePushMsg, msgtype);
            } else {
                // Payloads that parse to null still go to the confirm list with msgtype.
                ucux.core.api.biz.PushBiz.processPushConfirmList(basePushMsg, msgtype);
            }
        } catch (Exception e) {
            // Parse or dispatch errors are logged and swallowed, so a bad payload never reaches
            // the push receiver that called this.
            Log.d("tag", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Starting the bind service is how the device registers with XG push; logoutPush stops the
     * same service.
     */
    public static void registXGPush(Context context) {
        Intent serviceIntent = new Intent(context, XGPushBindService.class);
        context.startService(serviceIntent);
    }

    public static void logoutPush(Context context) {
        Intent serviceIntent = new Intent(context, XGPushBindService.class);
        context.stopService(serviceIntent);
    }


    /**
     * Runs one push command. It throws UxException when no user is logged in or when the message
     * targets another user, and the blocking calls below can throw too, so callers must treat an
     * exception as a failed message.
     */
    public static void processPushMsg(BasePushMsg basePushMsg) throws UxException, InterruptedException, ExecutionException {
        if (!AppDataCache.instance().isLogin()) {
            throw new UxException("用户未登录");
        }
        // A UID of 0 passes this check for any logged-in user; any non-zero UID must equal the
        // current user's.
        if (basePushMsg.getUID() != 0 && basePushMsg.getUID() != AppDataCache.instance().getUID()) {
            throw new UxException("非当前用户Push");
        }
        // Deduplication by PID: if the stored record is already Success, no command runs and only
        // errMsg is set, so the same push can arrive again without repeating its side effects.
        BasePushMsg tempPushMsg = ucux.core.api.biz.PushBiz.queryPushMsg(basePushMsg.getPID());
        if (tempPushMsg != null && tempPushMsg.getState() == SendState.Success.getValue()) {
            basePushMsg.setErrMsg("已处理成功，跳过执行");
        } else if (basePushMsg.getCmd() == PushCmd.None.getValue()) {

        } else if (basePushMsg.getCmd() == PushCmd.NewFriendNotify.getValue()) {
            // Blocks until the address-book match task emits its first item; an error in that task
            // propagates out of this method.
            ContactBookBiz.getUserBookMatchFromNetTask().toBlocking().first();
        } else if (basePushMsg.getCmd() == PushCmd.GetUserFriend.getValue()) {
            // The payload is decoded per command; only FUID is used to fetch and store the friend.
            UserFriendPushMsg userFriendPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), UserFriendPushMsg.class);
            userFriendPushMsg.setPID(basePushMsg.getPID());
            userFriendPushMsg.setUID(basePushMsg.getUID());
            pushGetUserFriend(userFriendPushMsg.FUID);
        } else if (basePushMsg.getCmd() == PushCmd.BeFriend.getValue()) {
            UserFriendPushMsg userFriendPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), UserFriendPushMsg.class);
            userFriendPushMsg.setPID(basePushMsg.getPID());
            userFriendPushMsg.setUID(basePushMsg.getUID());
            //通讯录
            pushGetUserFriend(userFriendPushMsg.FUID);
            //会话
            SessionBiz.instance().updateSessionByFriendRequest(basePushMsg, 1);
        } else if (basePushMsg.getCmd() == PushCmd.SysMsg.getValue()) {
            // System messages only update the session list, with a count of 1.
            SessionBiz.updateSessionBySysMsg(basePushMsg, 1);
        } else if (basePushMsg.getCmd() == PushCmd.LogOff.getValue()) {
            // The logout text depends on how much the payload gives: no payload or no DevName
            // gives the generic text, a DevName with no Time names the device, and both name the
            // time and the device. For example, DevName set and Time empty picks the device-only
            // text.
            if (TextUtils.isEmpty(basePushMsg.getMsg())) {
                App.Companion.instance().logoutForTokenInvalid("当前账号已在其他设备上登录，你被迫下线，如非本人操作，请及时修改密码。", true);
            } else {
                ReLoginPushMsg tempReLoginPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), ReLoginPushMsg.class);
                if (TextUtils.isEmpty(tempReLoginPushMsg.DevName)) {
                    App.Companion.instance().logoutForTokenInvalid("当前账号已在其他设备上登录，你被迫下线，如非本人操作，请及时修改密码。", true);
                } else {
                    if (TextUtils.isEmpty(tempReLoginPushMsg.Time)) {
                        App.Companion.instance().logoutForTokenInvalid(String.format("当前账号已在设备'%s'上登录，你被迫下线，如非本人操作，请及时修改密码。",
                                tempReLoginPushMsg.DevName), true);
                    } else {
                        App.Companion.instance().logoutForTokenInvalid(String.format("当前账号已于%s在设备'%s'上登录，你被迫下线，如非本人操作，请及时修改密码。",
                                tempReLoginPushMsg.Time,
                                tempReLoginPushMsg.DevName), true);
                    }
                }
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetUpdateVers.getValue()) {
            // Blocks for the server's version info; the cast is needed because the async call's
            // type is not fixed here.
            VersionInfo tempNewVersionInfo = (VersionInfo) BaseApi.getUpdateVersAsync().compose(new ApiScheduler()).toBlocking().first();
            // The version info is cached before any comparison, so it is stored even when no
            // prompt is shown.
            AppDataCache.instance().setUpdateVer(tempNewVersionInfo, true);
            String newUpdateVer = tempNewVersionInfo.getCurAppVer();
            String forceUpdateVer = tempNewVersionInfo.getMinAppVer();
            String curVerName = AMApk.getVersionName(UXApp.instance());
            // Versions are compared part by part, numeric parts as numbers. Nothing is shown
            // when the current version is at or above CurAppVer. Below MinAppVer forces the
            // update; between the two only suggests it.
            if (AMApk.compareVersion(curVerName, newUpdateVer) < 0) {
                // Example: current 2.1, CurAppVer 2.3, MinAppVer 2.2 gives both comparisons below
                // zero, so the update is forced; with MinAppVer 2.0 only the suggestion event is
                // posted.
                if (AMApk.compareVersion(curVerName, forceUpdateVer) < 0) {
                    ucux.frame.manager.EventCenter.OtherEvent.postForceVersion(tempNewVersionInfo);
                } else {
                    ucux.frame.manager.EventCenter.OtherEvent.postSuggestVersion(tempNewVersionInfo);
                }
            }
        } else if (basePushMsg.getCmd() == PushCmd.ShowTips.getValue()) {
            ToastPushMsg toastPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), ToastPushMsg.class);
            // A payload that fails to parse, or one with empty Tips, shows nothing.
            if (toastPushMsg != null && !TextUtils.isEmpty(toastPushMsg.Tips)) {
                ucux.frame.manager.EventCenter.OtherEvent.postTostInfoMsgEvent(toastPushMsg.Tips);
            }
        } else if (basePushMsg.getCmd() == PushCmd.ClearPM.getValue()) {
            // ClearPM removes every chat conversation, while ClearMP below clears XgConversation
            // messages; the two commands are separate.
            EMManager.deleteAllConversation();
        } else if (basePushMsg.getCmd() == PushCmd.ClearMP.getValue()) {
            XgConversation.deleteAllMsg();
        } else if (basePushMsg.getCmd() == PushCmd.ClearImg.getValue()) {
            // The image loader's cache is cleared first, then the image cache directory on disk is
            // deleted recursively.
            ImageLoader.clearAllCache(UXApp.instance());
            FilesKt.deleteRecursively(PigStorage.getImageCacheDirectory());
        } else if (basePushMsg.getCmd() == PushCmd.ClearAll.getValue()) {
            // This branch only posts an event; the clearing and re-login are done by whoever
            // handles it.
            ucux.frame.manager.EventCenter.OtherEvent.postClearAllDataAndRelogin();
        } else if (basePushMsg.getCmd() == PushCmd.GotoUpdate.getValue()) {
            ucux.frame.manager.EventCenter.OtherEvent.postGoUpdateActivity();
        } else if (basePushMsg.getCmd() == PushCmd.ReLogin.getValue()) {
            ucux.frame.manager.EventCenter.OtherEvent.postRelogin();
        } else if (basePushMsg.getCmd() == PushCmd.RefreshContact.getValue()) {
            // Contact data is reloaded only if no load is already running.
            ContactDataLoader.reloadIfNotRunning();
        } else if (basePushMsg.getCmd() == PushCmd.GetCustomSD.getValue()) {
            // Asynchronous: the method returns before the custom SD list arrives. Failures are
            // only printed and never reach this method's caller, so a failed fetch still counts as
            // processed here.
            OtherApi.getCustomAppSdListAsync()
                    .map(new Func1<List<AppSD>, List<AppSD>>() {
                        @Override
                        public List<AppSD> call(List<AppSD> sdList) {
                            // The work happens in map and the result is dropped, which is why the
                            // subscriber's onNext is empty.
                            SessionBiz.insertOrReplaceCustomAppSDsAndNotifyUIChange(sdList, true);
                            return null;
                        }
                    })
                    .compose(new ApiScheduler<>())
                    .subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (basePushMsg.getCmd() == PushCmd.SetAppLogStatus.getValue()) {
            AppLogMsg appLogMsg = FastJsonKt.toObject(basePushMsg.getMsg(), AppLogMsg.class);
            // Logging is switched on or off from the parsed AppLogMsg.
            UXApp.instance().setLogEnable(appLogMsg);
        } else if (basePushMsg.getCmd() == PushCmd.UploadAppLog.getValue()) {
            // The static uploading flag keeps a second upload from starting while one is running.
            if (!LogManager.isLogUploading) {
                // Logs are taken from the directory derived from the chat SDK's app key, with
                // "system" passed as the last argument, and every file is uploaded.
                LogFileUploader logFileUploader = new LogFileUploader(LogManager.getHxRelateDirPath(EMManager.getOptions().getAppKey()), null, null, null, "system");
                logFileUploader.startUploadAndRequest(logFileUploader.uploadAll());
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetGroup.getValue()) {
            GroupPushMsg groupPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), GroupPushMsg.class);
            groupPushMsg.setPID(basePushMsg.getPID());
            groupPushMsg.setUID(basePushMsg.getUID());
            // PID and UID are copied onto the parsed message, but only the group id reaches the
            // fetch.
            pushGetGroupAsync(groupPushMsg.getGID());
        } else if (basePushMsg.getCmd() == PushCmd.GetGroups.getValue()) {
            GroupPushMsg groupPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), GroupPushMsg.class);
            groupPushMsg.setPID(basePushMsg.getPID());
            groupPushMsg.setUID(basePushMsg.getUID());
            // Unlike GetGroup, the whole message is passed so that sub-groups of its GID are
            // fetched.
            pushGetGroupsAsync(groupPushMsg);
        } else if (basePushMsg.getCmd() == PushCmd.GetMember.getValue()) {
            MemberPushMsg memberPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), MemberPushMsg.class);
            memberPushMsg.setPID(basePushMsg.getPID());
            memberPushMsg.setUID(basePushMsg.getUID());
            pushGetMemberAsync(memberPushMsg);
        } else if (basePushMsg.getCmd() == PushCmd.GetMembers.getValue()) {
            GroupPushMsg groupPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), GroupPushMsg.class);
            groupPushMsg.setPID(basePushMsg.getPID());
            groupPushMsg.setUID(basePushMsg.getUID());
            // isAdd is false here; it is passed straight to SnsApi.getAllMembers.
            pushGetMembersAsync(groupPushMsg.getGID(), false);
        } else if (basePushMsg.getCmd() == PushCmd.UserMemberChg.getValue()) {
            MemberPushMsg memberPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), MemberPushMsg.class);
            memberPushMsg.setPID(basePushMsg.getPID());
            memberPushMsg.setUID(basePushMsg.getUID());
            // A change to the user's own membership reloads the group and stores the outcome by
            // PID, without adding a request entry to the session list.
            pushUserMemberChangeSync(memberPushMsg.GID, true, basePushMsg, false);
        } else if (basePushMsg.getCmd() == PushCmd.UserInfoPerChg.getValue()) {
            //部门权限
            OtherBiz.getGroupPermissionSync();
        } else if (basePushMsg.getCmd() == PushCmd.GrpRequestPass.getValue()) {
            UserRequestMsg userRequestMsg = FastJsonKt.toObject(basePushMsg.getMsg(), UserRequestMsg.class);
            // An approved group request uses BID as the group id and also adds a request entry to
            // the session list when a title is present.
            pushUserMemberChangeSync(userRequestMsg.BID, true, basePushMsg, true);
        } else if (basePushMsg.getCmd() == PushCmd.GetGroupFuncs.getValue()) {
            CommonBiz.execSyncAppFuncControlTask();
        } else if (basePushMsg.getCmd() == PushCmd.GetUserSubApps.getValue()) {
            SubAppBiz.syncUserSavedSubApps(true);
        } else if (basePushMsg.getCmd() == PushCmd.GetGrpSubApps.getValue()) {
            // A group id of 0 is passed here, while GetGrpSubAppsByGID below passes the GID from
            // the payload.
            SubAppBiz.syncGrpSavedSubApps(0, true);
        } else if (basePushMsg.getCmd() == PushCmd.GetFoundSubApps.getValue()) {
            SubAppBiz.syncFoundSubApps(true);
        } else if (basePushMsg.getCmd() == PushCmd.GetExtPlugins.getValue()) {
            // firstOrDefault(null) lets an empty result finish without throwing, unlike the
            // first() calls used elsewhere.
            PluginBiz.syncAllSceneAndPlugins().compose(new ApiScheduler<>()).toBlocking().firstOrDefault(null);
        } else if (basePushMsg.getCmd() == PushCmd.ShowSubAppTipNew.getValue()) {
            SubAppNewTipMsg subAppNewTipMsg = FastJsonKt.toObject(basePushMsg.getMsg(), SubAppNewTipMsg.class);
            if (subAppNewTipMsg != null) {
                // The sub-app tip is shown only when the payload parses.
                SubAppBiz.showSubAppNewTip(subAppNewTipMsg.getSubAppID());
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetGrpSubAppsByGID.getValue()) {
            GrpSubAppMsg grpSubAppMsg = FastJsonKt.toObject(basePushMsg.getMsg(), GrpSubAppMsg.class);
            SubAppBiz.syncGrpSavedSubApps(grpSubAppMsg.GID, true);
        } else if (basePushMsg.getCmd() == PushCmd.GetAllSubApps.getValue()) {
            /**同步新的所有subapp**/
            SubAppBiz.synAllSubAppAndUpdateUnread();
        } else if (basePushMsg.getCmd() == PushCmd.GetSubAppDetlInfo.getValue()) {
            /**同步subapp详情**/
            SubAppNewTipMsg subAppNewTipMsg = FastJsonKt.toObject(basePushMsg.getMsg(), SubAppNewTipMsg.class);
            if (subAppNewTipMsg != null)
                SubAppBiz.syncSubAppDetailInfo(subAppNewTipMsg.getSubAppID(), true);
        } else if (basePushMsg.getCmd() == PushCmd.RefreshAD.getValue()) {
            OtherBiz.refreshAdsSync();
        } else if (basePushMsg.getCmd() == PushCmd.GetAD.getValue()) {
            ADPushMsg adPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), ADPushMsg.class);
            // Only a positive ADID is fetched; 0 or a negative id is ignored.
            if (adPushMsg.ADID > 0) {
                OtherBiz.getADSync(adPushMsg.ADID, true);
            }
        } else if (basePushMsg.getCmd() == PushCmd.DelInfo.getValue()) {
            InfoPushMsg infoPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), InfoPushMsg.class);
            // Deletes the info item by group and info id, passing true as the flag.
            InfoBiz.deleteInfo(infoPushMsg.GID, infoPushMsg.InfoID, true);
        } else if (basePushMsg.getCmd() == PushCmd.DelComm.getValue()) {

        } else if (basePushMsg.getCmd() == PushCmd.GetRoom.getValue()) {
            RoomPushMsg roomPushMsg = FastJsonKt.toObject(basePushMsg.getMsg(), RoomPushMsg.class);
            // The room is re-fetched by RoomID from the payload.
            FBlogBiz.getRoomSync(roomPushMsg.RoomID, true);
        } else if (basePushMsg.getCmd() == PushCmd.RoomApplyPass.getValue()) {
            UserRequestMsg userRequestMsg = FastJsonKt.toObject(basePushMsg.getMsg(), UserRequestMsg.class);
            FBlogBiz.getRoomSync(userRequestMsg.BID, true);
            // The session entry uses a new message that carries only the title and the
            // GetUserRequests command, so it is filed as a request notice rather than under
            // RoomApplyPass; the same pattern appears for PMSApplyPass and
            // pushUserMemberChangeSync.
            String title = basePushMsg.getTitle();//获取该推送消息的title
            if (!TextUtils.isEmpty(title)) {
                BasePushMsg sessionTitle = new BasePushMsg();
                sessionTitle.setTitle(title);
                sessionTitle.setCmd(PushCmd.GetUserRequests.getValue());
                SessionBiz.updateSessionByGroupRequest(sessionTitle, 1);
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetPMSession.getValue()) {
            PMSMemberListPushMsg bidListJson = FastJsonKt.toObject(basePushMsg.getMsg(), PMSMemberListPushMsg.class);
            // Chat attributes are refreshed only when the chat session already exists locally;
            // pushes for unknown sessions are ignored.
            if (bidListJson != null && PMBiz.getPMSessionResultByPMSID(bidListJson.PMSID) != null) {
                PMBiz.notifyChatAttributeData(bidListJson.PMSID);
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetPMSMembers.getValue()) {
            PMSMemberListPushMsg bidListJson = FastJsonKt.toObject(basePushMsg.getMsg(), PMSMemberListPushMsg.class);
            if (bidListJson != null) {
                // The session id and the member UIDs from the payload are passed on together.
                PMBiz.NumListJsonNumListJson(bidListJson.PMSID, bidListJson.MembUIDs);
            }
        } else if (basePushMsg.getCmd() == PushCmd.RemovePMSMembers.getValue()) {
            PMSMemberListPushMsg bidListJson = FastJsonKt.toObject(basePushMsg.getMsg(), PMSMemberListPushMsg.class);
            if (bidListJson != null) {
                PMBiz.deleteGroupNum(bidListJson.PMSID, bidListJson.MembUIDs);
            }
        } else if (basePushMsg.getCmd() == PushCmd.RemovePMSession.getValue()) {
            PMSMemberListPushMsg bidListJson = FastJsonKt.toObject(basePushMsg.getMsg(), PMSMemberListPushMsg.class);
            if (bidListJson != null) {
                // The stored chat data is removed before the unread refresh and the close event,
                // so listeners see the deleted state.
                PMBiz.deletePMSession(bidListJson.PMSID);
                SDBiz.deleteAPPSDbyUID(bidListJson.PMSID, 2L);
                UnreadHelper.instance().postUpdateAllAppSD();
                EventCenter.MPorPM.deleteMPChat("当前群聊已解散");
            }
        } else if (basePushMsg.getCmd() == PushCmd.PMSApplyPass.getValue()) {
            UserRequestMsg userRequestMsg = FastJsonKt.toObject(basePushMsg.getMsg(), UserRequestMsg.class);
            // Unlike GetPMSession, this uses the Sync variant, and the request-notice entry is
            // added whether or not the session exists locally.
            if (userRequestMsg != null && PMBiz.getPMSessionResultByPMSID(userRequestMsg.BID) != null) {
                PMBiz.notifyChatAttributeDataSync(userRequestMsg.BID);
            }
            String title = basePushMsg.getTitle();//获取该推送消息的title
            if (!TextUtils.isEmpty(title)) {
                BasePushMsg sessionTitle = new BasePushMsg();
                sessionTitle.setTitle(title);
                sessionTitle.setCmd(PushCmd.GetUserRequests.getValue());
                SessionBiz.updateSessionByGroupRequest(sessionTitle, 1);
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetMPAccount.getValue()) {
            MPAccountMsg mpaccountmsg = FastJsonKt.toObject(basePushMsg.getMsg(), MPAccountMsg.class);
            if (mpaccountmsg != null) {
                ChatUtilBiz.GetMPAccountByPush(mpaccountmsg.MPActID);
            }
        } else if (basePushMsg.getCmd() == PushCmd.GetMPAccountSD.getValue()) {
            MPAccountMsg mpaccountmsg = FastJsonKt.toObject(basePushMsg.getMsg(), MPAccountMsg.class);
            if (mpaccountmsg != null) {
                // The account SD fetch takes a list, so the single account id is wrapped in a
                // one-element list.
                List<Long> uids = new ArrayList<>();
                uids.add(mpaccountmsg.MPActID);
                MPBiz.getAppSDList(uids);
            }
        } else if (basePushMsg.getCmd() == PushCmd.RefreshMPAccount.getValue()) {
            // Blocks until every account and its SD have been refreshed, and only then posts the
            // unread update.
            ucux.mdl.uxchat.pushchat.MPBiz.INSTANCE.updateAllMPAccountAndSDFromServerRequest().toBlocking().first();
            UnreadHelper.instance().postUpdateAllAppSD();
        } else if (basePushMsg.getCmd() == PushCmd.RefreshTabs.getValue()) {
            // The tab sync runs on the io scheduler and delivers on the main thread. Errors are
            // dropped silently, and any emitted list, even an empty one, posts the refresh event.
            TabManager.createTabSyncTask()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TabApiModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<TabApiModel> tabApiModels) {
                            ucux.frame.manager.EventCenter.OtherEvent.refreshTabs();
                        }
                    });
        } else if (basePushMsg.getCmd() == PushCmd.CloudSDChg.getValue()) {
            // Unread counts are refreshed only when the cloud SD list comes back non-empty; errors
            // are printed and not rethrown.
            ucux.frame.biz.SessionBiz.INSTANCE.updateCloudSdsFromServer()
                    .compose(new ApiScheduler<>())
                    .subscribe(new Action1<List<AppSD>>() {
                        @Override
                        public void call(List<AppSD> appSDList) {
                            try {
                                if (!CollectionsKm.isNullOrEmptyJava(appSDList))
                                    UnreadHelper.instance().postUpdateAllAppSD();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (basePushMsg.getCmd() == PushCmd.CloudSDMsg.getValue()) {
            CloudSDPushMsg mCloudSD = FastJsonKt.toObject(basePushMsg.getMsg(), CloudSDPushMsg.class);
            // An unparseable payload ends processing of this message here, without an exception.
            if (mCloudSD == null) return;
            // The push title is passed with the SD id, and a non-null result updates that one SD's
            // unread state instead of all of them.
            ucux.frame.biz.SessionBiz.INSTANCE.updateCloudSdMessageFromServer(mCloudSD.SDID, basePushMsg.getTitle())
                    .compose(new ApiScheduler<>())
                    .subscribe(new Action1<AppSD>() {
                        @Override
                        public void call(AppSD appSD) {
                            try {
                                if (appSD != null)
                                    UnreadHelper.instance().postUpdateAppSd(appSD);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (basePushMsg.getCmd() == PushCmd.RefreshHomeWebPage.getValue()) {
            // Only an event is posted; the web page reloads itself in response.
            EventCenter.OtherEvent.refreshWebPage();
        }
    }

    /**
     * Blocks for the friend's data, saves it, then notifies friend-list listeners. If the request
     * emits nothing, first() throws and the save is skipped.
     */
    public static void pushGetUserFriend(long fUID) throws InterruptedException, ExecutionException {
        ContactsBiz.saveUserFriend(
                UserApi.getUserFriendApi(fUID)
                        .compose(new ApiScheduler<UserFriend>())
                        .toBlocking()
                        .first()
        );
        ContactEvent.notifyUserFriendListUpdated();
    }

    /**
     * Despite the name, this blocks on the network. A null group means it no longer exists for
     * this user, so the group and its members are deleted locally. Contact listeners are notified
     * in both cases.
     */
    public static void pushGetGroupAsync(long gid) {
        Groups newGroups = SnsApi.getGroup(gid).toBlocking().first();
        if (newGroups != null) {
            DaoMaster.INSTANCE.getGroupDao().insertOrReplace(newGroups);
        } else {
            GroupBiz.deleteGroups(gid, false);
            MemberBiz.deleteMember(gid);
        }
        ContactEvent.notifyContactUpdated();
    }

    public static void pushGetGroupsAsync(GroupPushMsg groupPushMsg) {
        // observeOn only moves where the result is delivered; toBlocking still makes the caller
        // wait for the sub-group list.
        List<Groups> sonGroupsList = SnsApi.getSubGroups(groupPushMsg.getGID())
                .observeOn(Schedulers.io())
                .toBlocking().first();
        // All sub-groups are written in one transaction, and rows with the same key are replaced.
        DaoMaster.INSTANCE.getGroupDao().insertOrReplaceInTx(sonGroupsList);
        ContactEvent.notifyContactUpdated();
    }

    public static void pushGetMemberAsync(MemberPushMsg memberPushMsg) throws InterruptedException, ExecutionException {
        Member tempMember = SnsApi.getMemberAsync(memberPushMsg.GID, memberPushMsg.MID).toBlocking().first();
        if (tempMember != null) {
            // A member is saved only when its group is already stored; otherwise the method
            // returns without notifying listeners.
            if (DaoMaster.INSTANCE.getGroupDao().queryByGid(tempMember.getGID()) == null) return;
            MemberBiz.saveMember(tempMember);
            ContactEvent.notifyContactMemberListUpdated(memberPushMsg.GID);
        } else {
            // A null member means it was removed, so the local copy is deleted and that group's
            // member list listeners are notified.
            MemberBiz.deleteMember(memberPushMsg.GID, memberPushMsg.MID);
            ContactEvent.notifyContactMemberListUpdated(memberPushMsg.GID);
        }
    }

    /**
     * Saves the group, then all of its members. If the group fetch returns null, nothing is saved,
     * deleted or notified, unlike pushGetGroupAsync.
     */
    public static void pushGetMembersAsync(long gid, boolean isAdd) throws InterruptedException, ExecutionException {
        Groups newGroups = SnsApi.getGroup(gid).toBlocking().first();
        if (newGroups != null) {
            DaoMaster.INSTANCE.getGroupDao().insertOrReplace(newGroups);
            // Members are fetched only after the group row is stored, and are saved one at a time.
            MemberBiz.saveMembersOneByOne(SnsApi.getAllMembers(gid, isAdd).toBlocking().first());
            ContactEvent.notifyContactUpdated();
        }
    }

    /**
     * Optionally adds a request notice to the session list, then reloads the group. The reload
     * callbacks record the message's outcome by PID, and a Success record makes processPushMsg
     * skip the same PID later.
     */
    public static void pushUserMemberChangeSync(long gid, boolean isNotify, final BasePushMsg basePushMsg, boolean isSaveRequestMsg) {
        // The request notice needs both the flag and a non-empty title; GrpRequestPass sets the
        // flag and UserMemberChg does not.
        if (isSaveRequestMsg && !TextUtils.isEmpty(basePushMsg.getTitle())) {
            BasePushMsg sessionTitle = new BasePushMsg();
            sessionTitle.setTitle(basePushMsg.getTitle());
            sessionTitle.setCmd(PushCmd.GetUserRequests.getValue());
            SessionBiz.updateSessionByGroupRequest(sessionTitle, 1);
        }
        // The reload reports back through callbacks, so the outcome is saved when the reload ends,
        // which may be after this method has returned.
        new GroupReloadProcessor(gid).startRequest(new GroupReloadProcessor.CallBack() {
            @Override
            public void onGroupReloadStart() {

            }

            @Override
            public void onGroupReloadError(Throwable e) {
                // A failed reload marks the PID Fail and adds 1 to its stored error count, e.g. 0
                // becomes 1 on the first failure.
                PushBiz.saveBasePushMsgLocal(basePushMsg, SendState.Fail, 1);
            }

            @Override
            public void onGroupReloadSuccess() {
                // A successful reload marks the PID Success without changing the stored error
                // count.
                PushBiz.saveBasePushMsgLocal(basePushMsg, SendState.Success, 0);
            }
        });

    }

}
