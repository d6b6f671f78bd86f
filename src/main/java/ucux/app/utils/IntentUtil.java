package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ucux.app.biz.InfoBiz;
import ucux.app.components.MPAccountAttributeActivity;
import ucux.app.hxchat.ChatScene;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.UserRequest;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.sd.Info;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ContentSupport;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.lib.convert.FastJsonKt;
import ucux.model.sns.fblog.Topic;

/**
 * Starts the app's screens with the extras each of them reads.
 */
public class IntentUtil {

    /**
     * The screens are named by class, so that this class does not need every screen in the build.
     */
    private static Intent intent(Context ctx, String className) {
        return new Intent().setClassName(ctx, className);
    }

    /**
     * A screen that acts by the "extra_type" it is given.
     */
    private static Intent typedIntent(Context ctx, String className, int type) {
        return intent(ctx, className).putExtra("extra_type", type);
    }

    /**
     * The extras RequestStringActivity reads.
     */
    private static Intent requestStringIntent(Context ctx, String className, String title, String label, String hint,
                                              String content, boolean canEmpty, String okText) {
        Intent intent = intent(ctx, className);
        intent.putExtra("extra_title", title);
        intent.putExtra("EXTRA_LABEL", label);
        intent.putExtra("EXTRA_OK", okText);
        intent.putExtra("EXTRA_HINT", hint);
        intent.putExtra("EXTRA_CONTENT", content == null ? "" : content);
        intent.putExtra("EXTRA_CAN_EMPTY", canEmpty);
        return intent;
    }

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

    /**
     * Opens the sub-app picker: type 1 for the home screen's apps, type 2 for those of group gid.
     */
    public static void runAddSubAppActy(Context ctx, int type, long gid) {
        ctx.startActivity(new Intent(ctx, ucux.app.activitys.subapp.SubAppEditActivity.class)
                .putExtra("extra_type", type)
                .putExtra("extra_data", gid));
    }

    public static void runHomeActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.home.HomeActivity"));
    }

    public static void runLoginActy(Context ctx, int flags) {
        Intent intent = intent(ctx, "ucux.app.v4.activitys.login.LoginActivity");
        intent.addFlags(flags);
        ctx.startActivity(intent);
    }

    public static void runDownloadApkActy(Context ctx, boolean isForce) {
        Intent intent = intent(ctx, "ucux.app.v4.activitys.sys.DownloadUXActivity");
        intent.putExtra("extra_boolean", isForce);
        ctx.startActivity(intent);
    }

    public static void runClearCacheActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.sys.ClearCacheActivity"));
    }

    public static void runHelpActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.sys.HelpActivity"));
    }

    public static void runMsgSettingActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.activitys.user.MsgSettingActivity"));
    }

    public static void runMsgPushTimeActy(Activity ctx, UserMsgSetting setting) {
        Intent intent = intent(ctx, "ucux.app.activitys.MsgSettingPushiTimeActivity");
        intent.putExtra("extra_data", setting);
        ctx.startActivity(intent);
    }

    public static void runAccountSecurityActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.user.mine.MineAccountSecurityActivity"));
    }

    public static void runPrivacySecurityActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.user.mine.MinePrivacySecurityActivity"));
    }

    public static void runBlackListActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.user.mine.MyBlackListActivity"));
    }

    public static void runChangePsdActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.user.mine.MineChangePsdActivity"));
    }

    public static void runMineAddressActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.v4.activitys.user.mine.MineAddressActivity"));
    }

    public static void runMineAddressAddActy(Context ctx) {
        // MineAddressChangeActivity.TYPE_NEW: the form asks for a region and saves the address as the user's
        ctx.startActivity(typedIntent(ctx, "ucux.app.v4.activitys.user.mine.MineAddressChangeActivity", 1));
    }

    public static void runMineAddressAddActy(Context ctx, UserAddress address) {
        Intent intent = intent(ctx, "ucux.app.v4.activitys.user.mine.MineAddressChangeActivity");
        intent.putExtra("extra_data", address);
        intent.putExtra("extra_type", 2); // MineAddressChangeActivity.TYPE_MODIFY: the form loads the address
        ctx.startActivity(intent);
    }

    public static void runMyPMSessionList(Context ctx) {
        ctx.startActivity(typedIntent(ctx, "ucux.app.v4.activitys.chat.MyPMSessionListActivity", 2));
    }

    public static void runGroupNotifyActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.app.activitys.GroupNotifyActivity"));
    }

    public static void runDraftBoxActivity(Context ctx, int typeId) {
        ctx.startActivity(typedIntent(ctx, "ucux.app.activitys.DraftBoxActivity", typeId));
    }

    public static void runConfirmCodeActy(Activity act, int type, String telOrEmail) {
        act.startActivity(confirmCodeIntent(act, type, telOrEmail));
    }

    public static void runConfirmCodeActy(Activity act, int requestCode, int type, String telOrEmail) {
        act.startActivityForResult(confirmCodeIntent(act, type, telOrEmail), requestCode);
    }

    private static Intent confirmCodeIntent(Context ctx, int type, String telOrEmail) {
        Intent intent = intent(ctx, "ucux.app.activitys.ConfirmCodeActivity");
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", telOrEmail);
        return intent;
    }

    public static void runSubmitPhoActivity(Activity act, String account) {
        Intent intent = intent(act, "ucux.app.activitys.SubmitPhoNoActy");
        intent.putExtra("extra_type", 0);
        intent.putExtra("EXTRA_PHONE_NUMBER", account);
        act.startActivity(intent);
    }

    public static void runRegistUserActy(Activity act, String phone, String code) {
        act.startActivity(checkedPhoneIntent(act, "ucux.app.activitys.RegisterUserActivity", phone, code));
    }

    public static void runResetPstActy(Activity act, String phone, String code) {
        act.startActivity(checkedPhoneIntent(act, "ucux.app.activitys.ResetPstActivity", phone, code));
    }

    /** The screens that go on with a phone number and the SMS code checked for it. */
    private static Intent checkedPhoneIntent(Context ctx, String className, String phone, String code) {
        Intent intent = intent(ctx, className);
        intent.putExtra("EXTRA_PHONE_NUMBER", phone);
        intent.putExtra("extra_string", code);
        return intent;
    }

    public static void runSelectRegionActy(Activity act, int requestCode) {
        runSelectRegionActy(act, requestCode, false);
    }

    public static void runSelectRegionActy(Activity act, int requestCode, boolean returnDirect) {
        Intent intent = intent(act, "ucux.app.activitys.SelectRegionActivity");
        intent.putExtra("extra_boolean", returnDirect);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runSelectRegionActy(Activity act, int requestCode, String regionName, long regionId, byte regionType) {
        runSelectRegionActy(act, requestCode, regionName, regionId, regionType, false);
    }

    /**
     * Opens the region list below the given region: regionType is the level to list.
     */
    public static void runSelectRegionActy(Activity act, int requestCode, String regionName, long regionId, byte regionType, boolean returnDirect) {
        Intent intent = intent(act, "ucux.app.activitys.SelectRegionActivity");
        intent.putExtra("extra_string", regionName);
        intent.putExtra("extra_data", regionId);
        intent.putExtra("extra_type", regionType);
        intent.putExtra("extra_boolean", returnDirect);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runGetStringActy(Activity act, int requestCode, String title, String label, String hint,
                                        String content, boolean canEmpty, String okText) {
        act.startActivityForResult(requestStringIntent(act, "ucux.mdl.common.ui.RequestStringActivity",
                title, label, hint, content, canEmpty, okText), requestCode);
    }

    /**
     * Like runGetStringActy, but the screen acts on the input itself (handleTag 101: rename).
     */
    public static void runHandleStringActy(Activity act, int handleTag, String title, String label, String hint,
                                           String content, boolean canEmpty, String okText) {
        Intent intent = requestStringIntent(act, "ucux.app.activitys.StringHandleActivity",
                title, label, hint, content, canEmpty, okText);
        intent.putExtra("extra_type", handleTag);
        act.startActivity(intent);
    }

    public static void runChangeMultiStrActy(Activity act, int requestCode, String title, String content, int maxLength) {
        Intent intent = intent(act, "ucux.frame.activity.ChangeMultiStrActivity");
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
        Intent intent = intent(ctx, "ucux.app.activitys.RequestExtraActivity");
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_string", tip);
        intent.putExtra("EXTRA_EXTRA", remarkHint);
        intent.putExtra("extra_string2", msgHint);
        return intent;
    }

    public static void runPhoneContactListActivity(Activity act, int requestCode, boolean isInvite) {
        Intent intent = intent(act, "ucux.app.activitys.PhoneContactListActivity");
        intent.putExtra("extra_boolean", isInvite);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * A user found by phone number or user code, handed back as UserBook JSON under "extra_data".
     */
    public static void runInviteBySearch(Activity act, int requestCode) {
        act.startActivityForResult(typedIntent(act, "ucux.app.contact.addmanager.UserSearchActivity", 1), requestCode);
    }

    public static void runAddFriendActy(Context ctx) {
        ctx.startActivity(typedIntent(ctx, "ucux.app.contact.addmanager.UserSearchActivity", 2));
    }

    public static void runGroupAddMemberActivity(Context ctx, Groups group) {
        Intent intent = intent(ctx, "ucux.app.contact.GroupAddMemberActivity");
        intent.putExtra("extra_data", group);
        ctx.startActivity(intent);
    }

    public static void runGroupAddClassMemberActivity(Activity act, Groups groups, long uid, String tel, String name,
                                                      int mtypeId, int type) {
        Intent intent = intent(act, "ucux.app.contact.GroupAddClassMemberActivity");
        intent.putExtra("EXTRA_PRIMARY", groups);
        intent.putExtra("EXTRA_EXTRA", type);
        intent.putExtra("extra_data", uid);
        intent.putExtra("extra_string", tel);
        intent.putExtra("extra_string2", name);
        intent.putExtra("extra_type", mtypeId);
        act.startActivity(intent);
    }

    /**
     * A group notice's request in detail, where it is agreed to (an invitation first asks for the member
     * form) or rejected.
     */
    public static void runGroupInviteActy(Context ctx, UserRequest request) {
        Intent intent = intent(ctx, "ucux.app.activitys.GroupNotifyItemDetialActivity");
        intent.putExtra("extra_data", request);
        ctx.startActivity(intent);
    }

    public static void runSearchSchoolByCreateActy(Activity act, CreateGroupScene createScene, SearchGroupScene searchScene) {
        act.startActivity(searchSchoolIntent(act, createScene, searchScene));
    }

    public static void runSearchSchoolByCreateActy(Activity act, CreateGroupScene createScene, SearchGroupScene searchScene, int requestCode) {
        act.startActivityForResult(searchSchoolIntent(act, createScene, searchScene), requestCode);
    }

    private static Intent searchSchoolIntent(Context ctx, CreateGroupScene createScene, SearchGroupScene searchScene) {
        Intent intent = intent(ctx, "ucux.app.contact.addmanager.SearchSchoolActivity");
        intent.putExtra("extra_type", createScene.getValue());
        intent.putExtra("extra_integer", searchScene.getValue());
        return intent;
    }

    public static void runInfoReadListActy(Context ctx, long gid, long infoId) {
        Intent intent = intent(ctx, "ucux.app.info.rcv.InfoReadListActivity");
        intent.putExtra("EXTRA_PRIMARY", gid);
        intent.putExtra("extra_data", infoId);
        ctx.startActivity(intent);
    }

    /**
     * @param gidType 1: the group is fixed; 2: the sender picks the group first
     */
    public static void runInfoSendActy(Context ctx, Info info, int gidType) {
        Intent intent = intent(ctx, "ucux.app.info.send.InfoSendActivity");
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
        act.startActivityForResult(typedIntent(act, "ucux.app.info.CanSendInfoSdsListActivity", infoType), requestCode);
    }

    public static void runCircleListActy(Context ctx, Room room) {
        Intent intent = intent(ctx, "ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity");
        intent.putExtra("extra_data", room);
        ctx.startActivity(intent);
    }

    /**
     * A public account's page; account may be null, then it is fetched by its id.
     */
    public static void runSubscriAttribute(Context ctx, long mpId, MPAccount account) {
        Intent intent = MPAccountAttributeActivity.newIntent(ctx, mpId, account);
        if (!(ctx instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void runRoomDetailActy(Context ctx, long roomId) {
        Intent intent = intent(ctx, "ucux.app.circle.RoomDetailActivity");
        intent.putExtra("extra_type", 57361);
        intent.putExtra("extra_data", roomId);
        ctx.startActivity(intent);
    }

    public static void runRoomFollowedListActivity(Activity act, long roomId, boolean isAdmin, int requestCode) {
        Intent intent = intent(act, "ucux.app.circle.RoomFollowedListActivity");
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
        Intent intent = intent(ctx, "ucux.app.circle.CircleJoinTypeActivity");
        intent.putExtra("extra_data", followType);
        intent.putExtra("extra_string", invCode);
        return intent;
    }

    public static void runChoiceCircleTypeActivity(Activity act, ArrayList<Tag> tags, int requestCode) {
        Intent intent = intent(act, "ucux.app.circle.CircleTagChoiceActivity");
        intent.putParcelableArrayListExtra("extra_data", tags);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runSendCircleActy(Context ctx, Topic topic) {
        Intent intent = intent(ctx, "ucux.app.sns.fblog.edit.TopicEditActivity");
        intent.putExtra("extra_data", topic);
        ctx.startActivity(intent);
    }

    /**
     * Hands the topic to the sending service, which uploads its attachments and posts it.
     */
    public static void sendTopic(Context ctx, Topic topic) {
        Intent intent = intent(ctx, "ucux.app.circle.TopicSendService");
        intent.putExtra("extra_data", topic);
        ctx.startService(intent);
    }

    /**
     * Picks the circle to post a new topic in.
     */
    public static void runSelectToSendCircleActivity(Context ctx) {
        ctx.startActivity(typedIntent(ctx, "ucux.app.sns.fblog.room.session.RoomSessionIndexUI", 2));
    }

    /**
     * Picks the circle to forward the content to.
     */
    public static void runForwordToCircleActivity(Context ctx, BaseContent content) {
        Intent intent = typedIntent(ctx, "ucux.app.sns.fblog.room.session.RoomSessionIndexUI", 1);
        intent.putExtra("extra_data", FastJsonKt.toJson(ContentSupport.INSTANCE.newListContentForEdit(content)));
        ctx.startActivity(intent);
    }
}
