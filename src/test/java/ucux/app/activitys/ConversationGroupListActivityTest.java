/*
 * Both tests store state or script the TestServer before building ConversationGroupListActivity,
 * then read rows straight from the adapter of the pull-to-refresh list. The first inserts sessions
 * with the DAO and checks the saved filter and the chat intent. The second leaves the table empty
 * so the activity loads from the server. It then waits until both loads are answered and all
 * dialogs are closed before counting rows and reading the stored session back by its id.
 */
package ucux.app.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.hxchat.ChatScene;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group chats list shows the saved group sessions, and a tap opens that group's chat; with none
 * saved, it takes them from the server, lists each once and stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationGroupListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void showsTheSavedGroupsAndOpensTheTappedOnesChat() {
        DBManager.instance().connect();
        // Only the first session is flagged IsSave, so it is the only one expected in the list.
        saveSession(31, "三年二班家长群", true);
        saveSession(32, "不在通讯录的群", false);

        ConversationGroupListActivity activity = Robolectric.buildActivity(ConversationGroupListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pv_listView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // Header and footer rows of the refreshable list are subtracted, so 1 means exactly one
        // data row.
        assertEquals(1, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row sits right after the header rows.
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("三年二班家长群", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // The click goes to the row's ll_item view, not to the ListView item click.
        row.findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.hxchat.v2.ui.ChatActivity", chat.getComponent().getClassName());
        // The scene parsed back from the intent must carry session id 31 typed as a PMS id.
        ChatScene scene = ChatScene.getChatSceneFromIntent(chat);
        assertEquals(31, scene.Id);
        assertEquals(ChatScene.ChatSceneIdType.TYPE_PMSID, scene.IdType);
    }

    @Test
    public void withNoSavedGroupTheServersGroupsAreShownOnceAndStored() throws Exception {
        DBManager.instance().connect();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, including the second load, gets the same one-session list.
                return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"PMSession\":{\"PMSID\":33,\"Name\":\"教研组\",\"IsSave\":true}}]}");
            }
        });

        ConversationGroupListActivity activity = Robolectric.buildActivity(ConversationGroupListActivity.class).setup().get();
        RecordedRequest request = server.awaitRequest();
        // The first request is the group list call.
        assertEquals("/pm/v3/PM/GetGrpPMSList", request.getPath());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pv_listView)).getRefreshableView();
        // the loads of onCreate and onResume both answered, their loading dialogs closed
        TestServer.await(() -> server.getRequestCount() == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Two answers carried session 33, yet it appears as a single row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("教研组", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Session 33 was written to the database with its server name.
        assertEquals("教研组", DBManager.instance().getDaoSession().getPMSessionResultDao().load(33L).getName());
    }

    /**
     * The session is inserted straight through the DAO, bypassing the activity, so the database
     * must already be connected.
     */
    private static void saveSession(long pmsid, String name, boolean saved) {
        PMSessionResult session = new PMSessionResult();
        session.setPMSID(pmsid);
        session.setName(name);
        session.setIsSave(saved);
        DBManager.instance().getDaoSession().getPMSessionResultDao().insert(session);
    }
}
