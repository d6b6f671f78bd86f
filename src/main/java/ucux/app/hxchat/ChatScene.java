/*
 * Describes a chat to open: the target id and its id type, the source and destination sids, and
 * optional extra content that may be sent automatically. Factory methods fill these fields,
 * choosing sids from the id type when none are given. The whole scene travels to ChatActivity as
 * JSON in the "extra_data" extra. For that reason the content is also kept as a JSON string, and
 * getChatSceneFromIntent uses that string to restore its concrete type.
 */
package ucux.app.hxchat;

import andme.lang.StringsKm;

import android.content.Context;
import android.content.Intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.app.hxchat.v2.ui.ChatActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.lib.convert.FastJsonKt;

public class ChatScene {
    public long Id;

    @ChatSceneIdType
    public int IdType;

    public boolean AutoSendExtra = false;

    public BaseContent ExtraContent;
    public int GExtType;
    /**
     * JSON form of ExtraContent. After the scene crosses an Intent, getChatSceneFromIntent
     * rebuilds the content from this string, not from the object.
     */
    public String ExtraContentStr;

    public String FrMsid;
    public String DstSid;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatSceneIdType {
        int TYPE_UID = 1;
        int TYPE_PMSID = 2;
        int TYPE_GID = 3;
        int TYPE_MP_ACC_ID = 4;
    }

    private ChatScene() {

    }

    /**
     * Leaves FrMsid and DstSid null for every id type, unlike the two-argument createChatScene.
     */
    public static ChatScene createChatScene_other(long id, int idType) {
        ChatScene scene = new ChatScene();
        scene.Id = id;
        scene.IdType = idType;
        return scene;
    }

    public static ChatScene createChatScene(long id, int idType) {
        ChatScene scene = new ChatScene();
        scene.Id = id;
        scene.IdType = idType;
        // The sids follow the id type; for example, TYPE_GID gives "PM_Group" for both. TYPE_PMSID
        // and any unlisted type leave them null.
        switch (idType) {
            case ChatSceneIdType.TYPE_UID:
                scene.DstSid = "PM";
                scene.FrMsid = "PM";
                break;
            case ChatSceneIdType.TYPE_PMSID:
                scene.DstSid = null;
                scene.FrMsid = null;
                break;
            case ChatSceneIdType.TYPE_GID:
                scene.DstSid = "PM_Group";
                scene.FrMsid = "PM_Group";
                break;
            case ChatSceneIdType.TYPE_MP_ACC_ID:
                scene.DstSid = "MP";
                scene.FrMsid = "MP";
                break;
        }
        return scene;
    }

    public static ChatScene createChatScene(long id, int idType, String frMsid, String destSid) {
        ChatScene scene = new ChatScene();
        scene.Id = id;
        scene.IdType = idType;
        scene.FrMsid = frMsid;
        scene.DstSid = destSid;
        return scene;
    }

    public static ChatScene createChatScene(long id, int idType, BaseContent extraContent, boolean autoSendExtra) {
        ChatScene scene = ChatScene.createChatScene(id, idType);

        scene.AutoSendExtra = autoSendExtra;
        scene.ExtraContent = extraContent;
        dealWithBaseContent(scene, extraContent);
        return scene;
    }

    public static ChatScene createChatScene(long id, int idType, BaseContent extraContent, boolean autoSendExtra, String frMsid, String destSid) {
        ChatScene scene = ChatScene.createChatScene(id, idType, frMsid, destSid);

        scene.AutoSendExtra = autoSendExtra;
        scene.ExtraContent = extraContent;
        dealWithBaseContent(scene, extraContent);
        return scene;
    }

    public static ChatScene createChatScene(long id, int idType, String extraText, boolean autoSendExtra, String frMsid, String destSid) {
        BaseContent extraContent = null;
        // Null or empty text means no extra content, not an empty TextContent.
        if (!StringsKm.isNullOrEmptyJava(extraText)) {
            extraContent = new TextContent();
            extraContent.setDesc(extraText);
        }
        return createChatScene(id, idType, extraContent, autoSendExtra, frMsid, destSid);
    }

    public static void startChat(Context context, ChatScene scene) {
        context.startActivity(getChatIntent(context, scene));
    }

    public static Intent getChatIntent(Context context, ChatScene scene) {
        // Re-serializes so later edits to ExtraContent are carried; when ExtraContent is null, the
        // previous ExtraContentStr is kept.
        if (scene.ExtraContent != null) {
            dealWithBaseContent(scene, scene.ExtraContent);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("extra_data", FastJsonKt.toJson(scene));
        return intent;
    }

    public static ChatScene getChatSceneFromIntent(Intent intent) {
        ChatScene scene = FastJsonKt.toObject(intent.getStringExtra("extra_data"), ChatScene.class);
        // Replaces the JSON-mapped ExtraContent with the concrete type that
        // BaseContent.toRealContent builds from ExtraContentStr.
        scene.ExtraContent = BaseContent.toRealContent(scene.ExtraContentStr);
        return scene;
    }

    private static void dealWithBaseContent(ChatScene scene, BaseContent baseContent) {
        scene.ExtraContentStr = FastJsonKt.toJson(baseContent);
    }
}
