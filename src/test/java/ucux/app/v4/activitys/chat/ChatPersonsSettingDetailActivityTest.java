/*
 * Runs the real app against a LocalServer. Each test starts the server, signs in with a token
 * issued for a phone number, syncs plugin scenes, stores the current user with UID 501 and runs
 * the chat login thread. Tear-down logs out and stops the server. chatWith opens a private chat by
 * scene and waits for its message list. settingsOf taps the settings button and builds the
 * settings screen from the started intent. The first test sends a message, then toggles mute and
 * clears the record from the settings; the second checks a user whose scene hides group creation.
 */
package ucux.app.v4.activitys.chat;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import ucux.app.App;
import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.HXLoginThread;
import ucux.app.hxchat.v2.ui.ChatActivity;
import ucux.core.api.CommonApi;
import ucux.entity.relation.user.User;
import ucux.frame.api.PmApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Li Hua's chats on the server stand-in: a chat's settings button opens the settings of a chat between persons,
 * not a group's, whose rows act on that chat, and whose 发起群聊 follows the chat scene's CreateGrpPM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPersonsSettingDetailActivityTest {

    private LocalServer local;

    @Before
    public void logInAsLiHua() throws Exception {
        // Started first, because the sign-in and the scene sync below both talk to it.
        local = LocalServer.start();
        // Points UXApp.mInstance at the Robolectric application, so code reading it sees the
        // running app.
        UXApp.mInstance = (UXApp) RuntimeEnvironment.getApplication();
        TestServer.signIn(TestServer.appToken(local, "13800000001"));
        // runBlocking waits for the suspend call, so the scenes are stored before any chat opens;
        // the group-chat row of the settings follows them.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> CommonApi.INSTANCE.syncPluginScenes(c));
        User me = new User();
        me.setUID(501);
        me.setName("Li Hua");
        me.setKey("k501");
        DBManager.instance().getDaoSession().getUserDao().insertOrReplace(me);
        AppDataCache.instance().setUser(me);
        // Dependency libraries are set up before the login thread runs on them.
        App.instance().initDepLibs();
        // Calling run() directly does the chat login on the test thread, so it has finished before
        // the test body starts.
        new HXLoginThread().run();
    }

    @After
    public void logOut() {
        // Undoes the sign-in in both the app and the cache before stopping the server started in
        // set-up.
        App.instance().logout(true, null);
        AppDataCache.instance().logout();
        local.stop();
    }

    /** The chat with the user, as the user's card (发私信) opens it. */
    private static ChatActivity chatWith(long uid) throws Exception {
        // Scene type 1 is the type that the contact card's message button also produces for a
        // user.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatScene.getChatIntent(
                RuntimeEnvironment.getApplication(), ChatScene.createChatScene(uid, 1))).setup().get();
        ListView list = chat.findViewById(R.id.list);
        // The adapter is set once the chat has loaded, so its presence marks the chat as ready.
        TestServer.await(() -> list.getAdapter() != null);
        return chat;
    }

    /** The chat's settings button, tapped: its settings once loaded. */
    private static ChatPersonsSettingDetailActivity settingsOf(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.container_remove).performClick();
        ChatPersonsSettingDetailActivity settings = Robolectric.buildActivity(ChatPersonsSettingDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The member row becoming visible marks the settings as loaded.
        TestServer.await(() -> settings.findViewById(R.id.chat_rl_member).isShown());
        return settings;
    }

    @Test
    public void theSettingsOfAChatWithWangFangActOnThatChat() throws Exception {
        ChatActivity chat = chatWith(502);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        // The send button's ID comes from another module's R class, not the app's.
        chat.findViewById(com.ucuxin.ucuxin.R.id.btn_send).performClick();
        ListView list = chat.findViewById(R.id.list);
        // One sent message gives the later clear-record step something to remove.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());

        ChatPersonsSettingDetailActivity settings = settingsOf(chat);
        assertEquals("聊天信息", ((TextView) settings.findViewById(ucux.bl.R.id.navTitle)).getText().toString());
        assertEquals("Wang Fang", ((TextView) settings.findViewById(R.id.chat_tv_member)).getText().toString());
        // None of the group rows may be visible, since this is a chat between persons.
        assertFalse("no group rows", settings.findViewById(R.id.group_name).isShown()
                || settings.findViewById(R.id.group_rl_numbers).isShown() || settings.findViewById(R.id.group_bt_exit).isShown());
        assertTrue("no scene: group chats allowed", settings.findViewById(R.id.chat_rl_create_group).isShown());

        CompoundButton mute = settings.findViewById(R.id.sb_recomment_group);
        // The switch's label is the first child of its parent, so this checks the switch is the
        // mute one.
        assertEquals("消息免打扰", ((TextView) ((ViewGroup) mute.getParent()).getChildAt(0)).getText().toString());
        mute.setChecked(true);
        // Polls the stored session until its no-disturb flag is set, since the switch saves in the
        // background.
        TestServer.await(() -> PmApi.getPMSByID(1).toBlocking().first().getPMSession().getNoDisturb());
        assertTrue(PmApi.getPMSByID(1).toBlocking().first().getPMSession().getNoDisturb());
        TestServer.await(() -> "免打扰设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("免打扰设置成功", ShadowToast.getTextOfLatestToast());
        // Turning it off should clear the flag and show its own toast.
        mute.setChecked(false);
        TestServer.await(() -> "取消免打扰成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PmApi.getPMSByID(1).toBlocking().first().getPMSession().getNoDisturb());

        settings.findViewById(R.id.rl_clean_record).performClick();
        // Clearing the record empties the chat's list, which the open chat screen shows.
        TestServer.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // The SDK conversation may be gone or left empty; either counts as cleared.
        assertTrue(EMClient.getInstance().chatManager().getConversation("502") == null
                || EMClient.getInstance().chatManager().getConversation("502").getAllMessages().isEmpty());
    }

    @Test
    public void aSceneWithoutTheRightToMakeGroupChatsOffersNone() throws Exception {
        // User 503's scene lacks the right to create group chats, so the row stays hidden.
        ChatPersonsSettingDetailActivity settings = settingsOf(chatWith(503));
        assertEquals("Chen Jie", ((TextView) settings.findViewById(R.id.chat_tv_member)).getText().toString());
        assertFalse(settings.findViewById(R.id.chat_rl_create_group).isShown());
    }
}
