/*
 * Three tests on subscription accounts share one dispatcher, installed before each test. It
 * answers the account list request with two accounts and the message post for account 42 by
 * echoing the posted body as data; every other path gets 404. The first test starts from an empty
 * store and polls until two rows arrive, then checks their order, the stored count, the letter bar
 * and the chat intent of a tapped row. The second inserts one account and checks that no request
 * is made. The third logs in, opens account 42's chat and sends a text.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.App;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.ChatTestEnv;
import ucux.app.hxchat.v2.ui.ChatActivity;
import ucux.entity.session.mp.MPAccount;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscription accounts: with none stored, the list comes from the server (sorted by spelling)
 * and is stored; a tap opens the account's chat. Stored accounts are shown without a request. A text sent in an
 * account's chat goes to the server and its row is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MPSubscriptionListTest {

    /**
     * The rule supplies the mock server that the dispatcher below is attached to.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // Paths are matched exactly, including the query, so any other page size or index falls
        // through to 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/mp/v3/MP/GetMyMPAccounts?pageSize=100&pageIndex=1"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":["
                            + "{\"MPAccount\":{\"AccountID\":41,\"Name\":\"校园通知\",\"PY\":\"xytz\"},\"SD\":{\"SDID\":9041}},"
                            + "{\"MPAccount\":{\"AccountID\":42,\"Name\":\"班级通知\",\"PY\":\"bjtz\"},\"SD\":{\"SDID\":9042}}]}}");
                if (request.getPath().equals("/mp/v3/MP/AddMPMsg?mpAccountID=42"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":" + request.getBody().readUtf8() + "}");
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the letter bar's real text heights
    public void showsTheServersAccountsAndOpensTheTappedOne() throws Exception {
        // The database is connected first, so the activity's reads and writes of stored accounts
        // have a session.
        DBManager.instance().connect();
        MPSubscriptionList activity = Robolectric.buildActivity(MPSubscriptionList.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(ucux.live.R.id.listView)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        // Polls up to 100 times, sleeping 50 ms and running 50 ms of main-looper work each round,
        // for about five seconds at most, until two data rows appear beyond the header views.
        for (int i = 0; i < 100 && list.getAdapter().getCount() - headers < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Header and footer views are subtracted from the adapter count, leaving only account
        // rows.
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        View first = list.getAdapter().getView(headers, null, list);
        // The server sent 校园通知 (PY xytz) first, yet 班级通知 (PY bjtz) comes first, because sorting by
        // spelling puts b before x.
        assertEquals("班级通知", ((TextView) first.findViewById(ucux.app.R.id.tv_name)).getText().toString());
        // Both fetched accounts were written to the MPAccount table.
        assertEquals(2, DBManager.instance().getDaoSession().getMPAccountDao().count());

        // the letter bar, filled after its first layout, takes a touch below its middle as the second letter
        ShadowLooper.idleMainLooper();
        View bar = activity.findViewById(ucux.app.R.id.index_bar);
        // The touch is at x 5 and three pixels below half the bar's height. With the two letters b
        // and x, that lower half maps to the second letter, x, shown in the floating header.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f + 3, 0));
        assertEquals("x", ((TextView) activity.findViewById(ucux.app.R.id.floating_header)).getText().toString());

        // Position headers is the first data row, the 班级通知 account with ID 42.
        list.performItemClick(first, headers, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        ChatScene scene = ChatScene.getChatSceneFromIntent(chat);
        // The started intent carries a chat scene for ID 42 typed as an MP account ID.
        assertEquals(42, scene.Id);
        assertEquals(ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID, scene.IdType);
    }

    @Test
    public void storedAccountsAreShownWithoutAskingTheServer() {
        DBManager.instance().connect();
        MPAccount stored = new MPAccount();
        stored.setAccountID(43);
        stored.setName("食堂菜单");
        stored.setPY("stcd");
        // With one account already stored, the list is expected to be drawn from storage alone.
        DBManager.instance().getDaoSession().getMPAccountDao().insert(stored);

        MPSubscriptionList activity = Robolectric.buildActivity(MPSubscriptionList.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(ucux.live.R.id.listView)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // A request count of zero shows that no list fetch was sent.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aTextSentToAnAccountIsShownInItsChat() throws Exception {
        ChatTestEnv.logIn();
        // initDepLibs is called by hand because the test logs in without the app's own log-in
        // flow.
        App.instance().initDepLibs(); // as at log-in: the chat rows' image loader
        MPAccount account = new MPAccount();
        account.setAccountID(42);
        account.setName("班级通知");
        account.setAllowReply(true);
        // AllowReply is set so the chat for this account takes a reply.
        DBManager.instance().getDaoSession().getMPAccountDao().insert(account);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, ChatScene.getChatIntent(
                RuntimeEnvironment.getApplication(), ChatScene.createChatScene(42, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID))).setup();
        ChatActivity chat = controller.get();
        ListView list = chat.findViewById(ucux.app.R.id.list);
        // The list gets its adapter only after the chat has started, so the text is entered after
        // this wait.
        TestServer.await(() -> list.getAdapter() != null);

        ((EditText) chat.findViewById(ucux.app.R.id.et_sendmessage)).setText("明天几点集合？");
        chat.findViewById(com.ucuxin.ucuxin.R.id.btn_send).performClick();
        // A count of 1 means the sent text is the list's only row.
        TestServer.await(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list); // the sent message's row, drawn with its avatar
        assertNotNull(row.findViewById(ucux.app.R.id.chat_message_widget_id_avatar));
        assertEquals("明天几点集合？", ((TextView) row.findViewById(ucux.app.R.id.chat_message_widget_id_txt_content)).getText().toString());
        controller.pause().stop().destroy(); // closed, so no frame of its list runs into the next test
        // Logs out only after the chat is destroyed, so the logged-in state does not carry into
        // later tests.
        App.instance().logout(true, null);
    }
}
