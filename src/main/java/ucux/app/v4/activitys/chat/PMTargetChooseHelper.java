/*
 * Sends requests to start a chat or forward content to a chat either to the recent-session list or
 * to the contact picker, depending on a platform config flag that is read on every call. The
 * contact-picker paths build a new ContactScene each time. Raising a chat allows multiple
 * selection. Forwarding allows a single selection and carries the content as JSON. Each picker
 * entry point has a Context overload that just starts the picker and an Activity overload that
 * passes a request code.
 */
package ucux.app.v4.activitys.chat;

import android.app.Activity;
import android.content.Context;

import ucux.app.UXApp;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.BaseContent;
import ucux.lib.convert.FastJsonKt;

/**
 * 选择聊天会话帮助类
 *
 */

public class PMTargetChooseHelper {

    /**
     * The flag is looked up on each call and never cached, so a changed setting applies to the
     * next launch.
     */
    public static boolean isRecentPMPriority() {
        return UXApp.instance().getPfConfigs().isRecentPMListPriority();
    }

    /**
     * 根据用户选择显示发起聊天页面（最近聊天列表 或者 通讯录选择界面）
     */
    public static void startRaiseChat(Context ctx) {
        // The recent list is opened with a plain startActivity, never for a result, even when the
        // caller is an Activity.
        if (isRecentPMPriority()) {
            ctx.startActivity(MyPMSessionListActivity.Companion.newIntentForChat(ctx));
        } else {
            startContactChooseForRaiseChatIntent(ctx);
        }
    }

    public static void startForwardToChat(Context ctx, BaseContent content) {
        // In recent-list mode the content object goes to newIntentForShare as it is; only the
        // contact-picker branch turns it into JSON.
        if (isRecentPMPriority()) {
            ctx.startActivity(MyPMSessionListActivity.Companion.newIntentForShare(ctx, content));
        } else {
            startContactChooseForForwardChatIntent(ctx, content);
        }
    }

    private static ContactScene createContactChooseForForwardChatScene(BaseContent content) {
        ContactScene scene = new ContactScene();
        // Same clear/clone flags and AllButGroup data type as the raise-chat scene; they differ in
        // selection mode, action type and the attached content.
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        // Forwarding targets exactly one contact, while raising a chat allows several.
        scene.setMultiSelection(false);
        scene.setActionType(ContactSceneActionType.ForwordToPM);
        // The content is stored in the scene as a JSON string from FastJsonKt rather than as the
        // object itself.
        scene.setExtraObject(FastJsonKt.toJson(content));
        return scene;
    }

    /**
     * 启动通讯录选择意图 参数使用 ContactScene.ActionType.ForwordToPM
     */
    public static void startContactChooseForForwardChatIntent(Context ctx, BaseContent content) {
        PBIntentUtl.runSelectContact(ctx, createContactChooseForForwardChatScene(content));
    }

    /**
     * 启动通讯录选择意图 参数使用 ContactScene.ActionType.ForwordToPM
     */
    public static void startContactChooseForForwardChatIntent(Activity activity, BaseContent content, int requestCode) {
        // The request code lets the calling activity get the picker's outcome back through its
        // activity-result callback.
        PBIntentUtl.runSelectContact(activity, createContactChooseForForwardChatScene(content), requestCode);
    }

    private static ContactScene createContactChooseForRaiseChatScene() {
        ContactScene scene = new ContactScene();
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        // Multiple selection is enabled here, unlike the forward scene.
        scene.setMultiSelection(true);
        scene.setActionType(ContactSceneActionType.RaiseChat);
        return scene;
    }

    /**
     * 启动通讯录选择意图 参数使用 ContactScene.ActionType.RaiseChat
     */
    public static void startContactChooseForRaiseChatIntent(Context ctx) {
        PBIntentUtl.runSelectContact(ctx, createContactChooseForRaiseChatScene());
    }

    /**
     * 启动通讯录选择意图 参数使用 ContactScene.ActionType.RaiseChat
     */
    public static void startContactChooseForRaiseChatIntent(Activity activity, int requestCode) {
        // Same scene as the Context overload, but launched for a result with the caller's request
        // code.
        PBIntentUtl.runSelectContact(activity, createContactChooseForRaiseChatScene(), requestCode);
    }

}
