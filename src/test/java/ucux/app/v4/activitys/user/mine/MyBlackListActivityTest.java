/*
 * Each test logs in, queues the GetBlackList reply and opens the black-list screen. The server's
 * entries fill the ListView and replace the rows stored in the database. The last test also queues
 * a reply for the delete and drives the swipe menu's remove button and its confirm dialog. Replies
 * are consumed in the order they were enqueued.
 */
package ucux.app.v4.activitys.user.mine;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.relation.user.User;
import ucux.frame.biz.UserBiz;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ucux.test.TestServer.await;
import static ucux.app.v4.HomeTestEnv.click;
import static ucux.app.v4.HomeTestEnv.logIn;

/** The black list shows the users the server lists, by name and description, and keeps them in the DB. */
@RunWith(RobolectricTestRunner.class)
public class MyBlackListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        logIn();
    }

    @Test
    public void showsTheServersBlackList() throws Exception {
        // One blocked user, UID 7, with a name and a description.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"UID\":7,\"Name\":\"王五\",\"Desc\":\"不打扰\"}]}"));
        MyBlackListActivity a = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        ListView list = a.findViewById(ucux.live.R.id.listView);
        // The list loads asynchronously, so its count is polled.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("/base/v3/User/GetBlackList", server.awaitRequest().getPath());
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        assertEquals("王五", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("不打扰", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        // The database holds exactly the one user the server listed.
        assertEquals(1, UserBiz.INSTANCE.queryBlackListDB().size());
    }

    @Test
    public void aUserTheServerNoLongerListsLeavesTheDB() throws Exception {
        User unblocked = new User();
        unblocked.setUID(8);
        // UID 8 is stored before the load but is absent from the server's reply.
        UserBiz.INSTANCE.addBlackListDB(unblocked);
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"UID\":7,\"Name\":\"王五\",\"Desc\":\"不打扰\"}]}"));
        MyBlackListActivity a = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        ListView list = a.findViewById(ucux.live.R.id.listView);
        // Waits for the description rather than the count, because only the server's row carries
        // one, so the list is known to show the server's data.
        await(() -> "不打扰".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_remark)).getText()));
        assertEquals(1, UserBiz.INSTANCE.queryBlackListDB().size());
        // The stored UID 8 is dropped: the server's list replaces the stored one rather than
        // merging with it.
        assertFalse(UserBiz.INSTANCE.isInBlackListDB(8));
    }

    @Test
    public void removingAUserAsksTheServerAndDropsTheRow() throws Exception {
        User blocked = new User();
        blocked.setUID(7);
        blocked.setName("王五");
        // The stored row has no description, which lets the wait below tell it apart from the
        // server's row.
        UserBiz.INSTANCE.addBlackListDB(blocked);
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"UID\":7,\"Name\":\"王五\",\"Desc\":\"不打扰\"}]}"));
        // The second queued reply answers the delete request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        MyBlackListActivity a = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        ListView list = a.findViewById(ucux.live.R.id.listView);
        assertEquals("/base/v3/User/GetBlackList", server.awaitRequest().getPath());
        // the server's list has replaced the DB's (its row has the description) before the row is removed
        await(() -> list.getAdapter().getCount() == 1 && "不打扰".contentEquals(((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.tv_remark)).getText()));

        // Calls the swipe-menu handler directly: row position 0, the menu built for row 0, button
        // index 0.
        a.onMenuItemClick(0, a.getSwipeMenu(a, 0), 0); // the row's swiped-in remove button
        click(ShadowDialog.getLatestDialog(), "确定");
        RecordedRequest delete = server.awaitRequest();
        // The delete carries the row's UID as userId.
        assertEquals("/base/v3/User/DeleteBlackList?userId=7", delete.getPath());
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // The removed user is also gone from the database.
        assertEquals(0, UserBiz.INSTANCE.queryBlackListDB().size());
    }
}
