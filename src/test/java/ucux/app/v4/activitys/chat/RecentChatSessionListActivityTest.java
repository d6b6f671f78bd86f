/*
 * Stores two sessions after logging in: a private chat with type 4 and BID 77, and a notice
 * session with type 1. It opens the recent-chat list in send-PM-session mode. Only the private
 * chat may be listed, and picking it must start the chat for BID 77 and finish the list.
 */
package ucux.app.v4.activitys.chat;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ucux.app.hxchat.ChatScene;
import ucux.entity.session.sd.AppSD;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;

/** Recent chats lists the saved private-chat sessions; picking one opens its chat and closes the list. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatSessionListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void listsThePrivateChatsAndOpensThePickedOne() {
        logIn();
        AppSD pm = new AppSD();
        pm.setSDID(1);
        pm.setSDType(4); // a private chat
        pm.setBID(77);
        pm.setTitle("王五");
        AppSD info = new AppSD();
        info.setSDID(2);
        info.setSDType(1); // a notice session: not a chat
        info.setBID(78);
        DBManager.instance().getDaoSession().getAppSDDao().insert(pm);
        DBManager.instance().getDaoSession().getAppSDDao().insert(info);

        Intent intent = RecentChatSessionListActivity.newIntent(RuntimeEnvironment.getApplication(),
                RecentChatSessionListActivity.Type.TYPE_SEND_PMSESSION, null);
        RecentChatSessionListActivity recent = Robolectric.buildActivity(RecentChatSessionListActivity.class, intent).setup().get();
        // Idling lets the list finish loading the sessions from the database before the count is
        // read.
        ShadowLooper.idleMainLooper();
        ListView list = recent.findViewById(ucux.live.R.id.listView);
        // One row, because the notice session is filtered out.
        assertEquals(1, list.getAdapter().getCount());
        // The position is shifted by the header count, so the click lands on the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        ChatScene scene = ChatScene.getChatSceneFromIntent(shadowOf(recent).getNextStartedActivity());
        // The scene's Id is the session's BID, and IdType 2 is the type this path sets.
        assertEquals(77, scene.Id);
        assertEquals(2, scene.IdType);
        assertTrue(recent.isFinishing());
    }
}
