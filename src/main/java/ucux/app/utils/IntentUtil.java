package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ucux.app.activitys.ConfirmCodeActivity;
import ucux.app.activitys.DraftBoxActivity;
import ucux.app.activitys.GroupNotifyActivity;
import ucux.app.activitys.MsgSettingPushiTimeActivity;
import ucux.app.activitys.PhoneContactListActivity;
import ucux.app.activitys.RegisterUserActivity;
import ucux.app.activitys.RequestExtraActivity;
import ucux.app.activitys.ResetPstActivity;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.activitys.StringHandleActivity;
import ucux.app.activitys.SubmitPhoNoActy;
import ucux.app.activitys.user.MsgSettingActivity;
import ucux.app.biz.InfoBiz;
import ucux.app.circle.CircleJoinTypeActivity;
import ucux.app.circle.CircleTagChoiceActivity;
import ucux.app.circle.RoomDetailActivity;
import ucux.app.circle.RoomFollowedListActivity;
import ucux.app.circle.TopicSendService;
import ucux.app.contact.GroupAddClassMemberActivity;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.SearchSchoolActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.CanSendInfoSdsListActivity;
import ucux.app.info.rcv.InfoReadListActivity;
import ucux.app.info.send.InfoSendActivity;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity;
import ucux.app.v4.activitys.chat.MyPMSessionListActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.login.LoginActivity;
import ucux.app.v4.activitys.sys.ClearCacheActivity;
import ucux.app.v4.activitys.sys.DownloadUXActivity;
import ucux.app.v4.activitys.sys.HelpActivity;
import ucux.app.v4.activitys.user.mine.MineAccountSecurityActivity;
import ucux.app.v4.activitys.user.mine.MineAddressActivity;
import ucux.app.v4.activitys.user.mine.MineAddressChangeActivity;
import ucux.app.v4.activitys.user.mine.MineChangePsdActivity;
import ucux.app.v4.activitys.user.mine.MinePrivacySecurityActivity;
import ucux.app.v4.activitys.user.mine.MyBlackListActivity;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.UserRequest;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.sd.Info;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.ChangeMultiStrActivity;
import ucux.mdl.common.ui.RequestStringActivity;
import ucux.model.sns.fblog.Topic;

/**
 * Starts the app's screens with the extras each of them reads.
 */
public class IntentUtil {

    public static void runActivity(Context ctx, Class<?> cls) {
        ctx.startActivity(new Intent(ctx, cls));
    }

    /**
     * @param finishCurrent closes the calling screen once the chat is started
     */
    public static void startChat(Context ctx, ChatScene scene, boolean finishCurrent) {
        ctx.startActivity(ChatScene.getChatIntent(ctx, scene));
        if (finishCurrent && ctx instanceof Activity)
            ((Activity) ctx).finish();
    }

    public static void runHomeActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, HomeActivity.class));
    }

    public static void runLoginActy(Context ctx, int flags) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(flags);
        ctx.startActivity(intent);
    }

    public static void runDownloadApkActy(Context ctx, boolean isForce) {
        Intent intent = new Intent(ctx, DownloadUXActivity.class);
        intent.putExtra("extra_boolean", isForce);
        ctx.startActivity(intent);
    }

    public static void runClearCacheActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, ClearCacheActivity.class));
    }

    public static void runHelpActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, HelpActivity.class));
    }

    public static void runMsgSettingActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MsgSettingActivity.class));
    }

    public static void runMsgPushTimeActy(Activity ctx, UserMsgSetting setting) {
        Intent intent = new Intent(ctx, MsgSettingPushiTimeActivity.class);
        intent.putExtra("extra_data", setting);
        ctx.startActivity(intent);
    }

    public static void runAccountSecurityActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MineAccountSecurityActivity.class));
    }

    public static void runPrivacySecurityActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MinePrivacySecurityActivity.class));
    }

    public static void runBlackListActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyBlackListActivity.class));
    }

    public static void runChangePsdActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MineChangePsdActivity.class));
    }

    public static void runMineAddressActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MineAddressActivity.class));
    }

    public static void runMineAddressAddActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, MineAddressChangeActivity.class));
    }

    public static void runMineAddressAddActy(Context ctx, UserAddress address) {
        Intent intent = new Intent(ctx, MineAddressChangeActivity.class);
        intent.putExtra("extra_data", address);
        ctx.startActivity(intent);
    }

    public static void runMyPMSessionList(Context ctx) {
        ctx.startActivity(MyPMSessionListActivity.Companion.newIntentForChat(ctx));
    }

    public static void runGroupNotifyActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, GroupNotifyActivity.class));
    }

    public static void runDraftBoxActivity(Context ctx, int typeId) {
        Intent intent = new Intent(ctx, DraftBoxActivity.class);
        intent.putExtra("extra_type", typeId);
        ctx.startActivity(intent);
    }

    public static void runConfirmCodeActy(Activity act, int type, String telOrEmail) {
        Intent intent = new Intent(act, ConfirmCodeActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", telOrEmail);
        act.startActivity(intent);
    }

    public static void runConfirmCodeActy(Activity act, int requestCode, int type, String telOrEmail) {
        Intent intent = new Intent(act, ConfirmCodeActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", telOrEmail);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runSubmitPhoActivity(Activity act, String account) {
        Intent intent = new Intent(act, SubmitPhoNoActy.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", account);
        act.startActivity(intent);
    }

    public static void runRegistUserActy(Activity act, String phone, String code) {
        Intent intent = new Intent(act, RegisterUserActivity.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", phone);
        intent.putExtra("extra_string", code);
        act.startActivity(intent);
    }

    public static void runResetPstActy(Activity act, String phone, String code) {
        Intent intent = new Intent(act, ResetPstActivity.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", phone);
        intent.putExtra("extra_string", code);
        act.startActivity(intent);
    }

    public static void runSelectRegionActy(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, SelectRegionActivity.class), requestCode);
    }

    public static void runSelectRegionActy(Activity act, int requestCode, boolean returnDirect) {
        act.startActivityForResult(SelectRegionActivity.newIntent(act, returnDirect), requestCode);
    }

    public static void runSelectRegionActy(Activity act, int requestCode, String regionName, long regionId, byte regionType) {
        runSelectRegionActy(act, requestCode, regionName, regionId, regionType, false);
    }

    /**
     * Opens the region list below the given region: regionType is the level to list.
     */
    public static void runSelectRegionActy(Activity act, int requestCode, String regionName, long regionId, byte regionType, boolean returnDirect) {
        Intent intent = new Intent(act, SelectRegionActivity.class);
        intent.putExtra("extra_string", regionName);
        intent.putExtra("extra_data", regionId);
        intent.putExtra("extra_type", regionType);
        intent.putExtra("extra_boolean", returnDirect);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runGetStringActy(Activity act, int requestCode, String title, String label, String hint,
                                        String content, boolean canEmpty, String okText) {
        act.startActivityForResult(RequestStringActivity.newIntent(act, title, label, hint,
                content == null ? "" : content, canEmpty, okText), requestCode);
    }

    /**
     * Like runGetStringActy, but the screen acts on the input itself (handleTag 101: rename).
     */
    public static void runHandleStringActy(Activity act, int handleTag, String title, String label, String hint,
                                           String content, boolean canEmpty, String okText) {
        Intent intent = RequestStringActivity.newIntent(act, title, label, hint,
                content == null ? "" : content, canEmpty, okText);
        intent.setClass(act, StringHandleActivity.class);
        intent.putExtra("extra_type", handleTag);
        act.startActivity(intent);
    }

    public static void runChangeMultiStrActy(Activity act, int requestCode, String title, String content, int maxLength) {
        Intent intent = new Intent(act, ChangeMultiStrActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_integer", maxLength);
        intent.putExtra("extra_string", content);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runRequestExtraActivity(Activity act, int requestCode, String title, String tip,
                                               String remarkHint, String msgHint) {
        act.startActivityForResult(requestExtraIntent(act, title, tip, remarkHint, msgHint), requestCode);
    }

    public static void runRequestExtraActivity(Fragment fragment, int requestCode, String title, String tip,
                                               String remarkHint, String msgHint) {
        fragment.startActivityForResult(requestExtraIntent(fragment.getActivity(), title, tip, remarkHint, msgHint), requestCode);
    }

    private static Intent requestExtraIntent(Context ctx, String title, String tip, String remarkHint, String msgHint) {
        Intent intent = new Intent(ctx, RequestExtraActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_string", tip);
        intent.putExtra("EXTRA_EXTRA", remarkHint);
        intent.putExtra("extra_string2", msgHint);
        return intent;
    }

    public static void runPhoneContactListActivity(Activity act, int requestCode, boolean isInvite) {
        Intent intent = new Intent(act, PhoneContactListActivity.class);
        intent.putExtra("extra_boolean", isInvite);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runGroupAddMemberActivity(Context ctx, Groups group) {
        Intent intent = new Intent(ctx, GroupAddMemberActivity.class);
        intent.putExtra("extra_data", group);
        ctx.startActivity(intent);
    }

    public static void runGroupAddClassMemberActivity(Activity act, Groups groups, long uid, String tel, String name,
                                                      int mtypeId, int type) {
        Intent intent = new Intent(act, GroupAddClassMemberActivity.class);
        intent.putExtra("EXTRA_PRIMARY", groups);
        intent.putExtra("extra_data", uid);
        intent.putExtra("extra_string", tel);
        intent.putExtra("extra_string2", name);
        intent.putExtra("extra_type", mtypeId);
        intent.putExtra("EXTRA_EXTRA", type);
        act.startActivity(intent);
    }

    /**
     * An invitation into a group: the member form for the request's group, which answers with
     * the agree-group-invite event.
     */
    public static void runGroupInviteActy(Context ctx, UserRequest request) {
        Groups groups = new Groups();
        groups.setGID(request.getBID());
        Intent intent = new Intent(ctx, GroupAddClassMemberActivity.class);
        intent.putExtra("EXTRA_PRIMARY", groups);
        intent.putExtra("EXTRA_EXTRA", GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE);
        ctx.startActivity(intent);
    }

    public static void runSearchSchoolByCreateActy(Activity act, CreateGroupScene createScene, SearchGroupScene searchScene) {
        act.startActivity(searchSchoolIntent(act, createScene, searchScene));
    }

    public static void runSearchSchoolByCreateActy(Activity act, CreateGroupScene createScene, SearchGroupScene searchScene, int requestCode) {
        act.startActivityForResult(searchSchoolIntent(act, createScene, searchScene), requestCode);
    }

    private static Intent searchSchoolIntent(Context ctx, CreateGroupScene createScene, SearchGroupScene searchScene) {
        Intent intent = new Intent(ctx, SearchSchoolActivity.class);
        intent.putExtra("extra_type", createScene.getValue());
        intent.putExtra("extra_integer", searchScene.getValue());
        return intent;
    }

    public static void runInfoReadListActy(Context ctx, long gid, long infoId) {
        ctx.startActivity(InfoReadListActivity.newIntent(ctx, gid, infoId));
    }

    /**
     * @param gidType 1: the group is fixed; 2: the sender picks the group first
     */
    public static void runInfoSendActy(Context ctx, Info info, int gidType) {
        Intent intent = new Intent(ctx, InfoSendActivity.class);
        intent.putExtra("extra_type", (int) info.getInfoTypeID());
        intent.putExtra("extra_data", info);
        intent.putExtra("EXTRA_EXTRA", gidType);
        ctx.startActivity(intent);
    }

    public static void runSendInfoActy(Context ctx, long gid, int infoType) {
        Info info = InfoBiz.createNewInfo(gid);
        info.setInfoTypeID(infoType);
        runInfoSendActy(ctx, info, 1);
    }

    public static void runSendInfoNoGidActy(Context ctx, int infoType) {
        Info info = InfoBiz.createNewInfo(0L);
        info.setInfoTypeID(infoType);
        runInfoSendActy(ctx, info, 2);
    }

    public static void runGetCanSendAppSdActivity(Activity act, int infoType, int requestCode) {
        Intent intent = new Intent(act, CanSendInfoSdsListActivity.class);
        intent.putExtra("extra_type", infoType);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runCircleListActy(Context ctx, Room room) {
        ctx.startActivity(FblogTopicHomeListActivity.Companion.newIntent(ctx, room));
    }

    public static void runRoomDetailActy(Context ctx, long roomId) {
        ctx.startActivity(RoomDetailActivity.newIntent(ctx, roomId));
    }

    public static void runRoomFollowedListActivity(Activity act, long roomId, boolean isAdmin, int requestCode) {
        Intent intent = new Intent(act, RoomFollowedListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", roomId);
        intent.putExtra("extra_boolean", isAdmin);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runChoiceCircleJoineTypeActivity(Activity act, int followType, String invCode, int requestCode) {
        act.startActivityForResult(circleJoinTypeIntent(act, followType, invCode), requestCode);
    }

    /**
     * @param isChange the circle exists already: the new way of joining is saved for roomId
     */
    public static void runChoiceCircleJoineTypeActivity(Activity act, int followType, String invCode, int requestCode,
                                                        boolean isChange, long roomId) {
        Intent intent = circleJoinTypeIntent(act, followType, invCode);
        intent.putExtra("extra_boolean", isChange);
        intent.putExtra("EXTRA_EXTRA", roomId);
        act.startActivityForResult(intent, requestCode);
    }

    private static Intent circleJoinTypeIntent(Context ctx, int followType, String invCode) {
        Intent intent = new Intent(ctx, CircleJoinTypeActivity.class);
        intent.putExtra("extra_data", followType);
        intent.putExtra("extra_string", invCode);
        return intent;
    }

    public static void runChoiceCircleTypeActivity(Activity act, ArrayList<Tag> tags, int requestCode) {
        Intent intent = new Intent(act, CircleTagChoiceActivity.class);
        intent.putParcelableArrayListExtra("extra_data", tags);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runSendCircleActy(Context ctx, Topic topic) {
        ctx.startActivity(TopicEditActivity.Companion.newIntent(ctx, topic));
    }

    /**
     * Hands the topic to the sending service, which uploads its attachments and posts it.
     */
    public static void sendTopic(Context ctx, Topic topic) {
        Intent intent = new Intent(ctx, TopicSendService.class);
        intent.putExtra("extra_data", topic);
        ctx.startService(intent);
    }
}
