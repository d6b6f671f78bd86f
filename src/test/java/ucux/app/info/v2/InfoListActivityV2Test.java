/*
 * Runs a group's notice list and its detail screen against a mock server that answers two exact
 * paths. The list request returns notice 31 with a comment count of 0, and the detail request
 * returns the same notice with a count of 3. The test checks the list row's text and the intent a
 * row click starts. It then builds the detail from that intent and waits for the server's count on
 * its tab. Finally it closes the detail and checks that the list row has picked up the new count.
 */
package ucux.app.info.v2;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.info.detail.InfoDetailActivity;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import ucux.test.TestServer;

/**
 * A group's notice list, opened by its ucux://info/home link, shows the server's notices; a click opens the
 * detail with the notice, and the detail shows it with the counts the server gives; closed, its row shows them too.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoListActivityV2Test {

    /**
     * The template's only placeholder, %d, fills CommCnt. Cont is itself a JSON string inside the
     * JSON, hence the doubled escaping. The list uses 0 and the detail uses 3, so a 3 on screen
     * can only come from the detail reply.
     */
    private static final String NOTICE = "{\"InfoID\":31,\"GID\":7,\"UID\":900,\"Author\":\"王老师\",\"Desc\":\"三年二班\","
            + "\"Date\":\"2026-12-01 08:00:00\",\"AllowComm\":true,\"CommCnt\":%d,"
            + "\"Cont\":\"{\\\"Desc\\\":\\\"明天春游，带好水壶\\\"}\"}";

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // Paths are matched exactly, query order included, and anything else gets 404. A change in
        // parameter names or order makes the screens load nothing.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/info/v3/Info/GetInfoListByReceiver?gID=7&minID=0&pSize=20"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[" + String.format(NOTICE, 0) + "]}");
                if (path.equals("/info/v3/Info/GetInfo?gid=7&infoId=31"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":" + String.format(NOTICE, 3) + "}");
                return new MockResponse().setResponseCode(404);
            }
        });
        // The database is connected after the dispatcher is set, before any screen is built.
        DBManager.instance().connect();
    }

    @Test
    public void showsTheServersNoticesAndOpensOneInTheDetail() throws Exception {
        InfoListActivityV2 list = Robolectric.buildActivity(InfoListActivityV2.class, InfoListActivityV2.newIntent(7)).setup().get();
        RecyclerView recycler = list.getRefreshLayout().getRecyclerView();
        // Loading is asynchronous, so the test polls until the adapter holds exactly the one
        // served notice.
        TestServer.await(() -> list.mAdapter.getData().size() == 1);
        assertEquals(31, list.mAdapter.getItem(0).getInfoID());

        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        // Adapter position 0 is the header, so data item 0 is at position 1.
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(1);
        assertEquals("王老师", ((TextView) row.itemView.findViewById(R.id.user_name)).getText().toString());
        assertEquals("明天春游，带好水壶",
                ((TextView) row.itemView.findViewById(R.id.core_id_info_content_text)).getText().toString());

        row.itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("ucux://info/detail?gid=7&id=31", open.getDataString());
        // The open intent carries three things: the detail link, type 2 under EXTRA_TYPE, and the
        // notice itself as a parcelable under EXTRA_BEAN.
        assertEquals(2, open.getIntExtra("EXTRA_TYPE", 0));
        assertEquals(31, ((Info) open.getParcelableExtra("EXTRA_BEAN")).getInfoID());

        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        TextView author = detail.findViewById(R.id.user_name);
        assertEquals("王老师", author.getText().toString());
        assertEquals("明天春游，带好水壶",
                ((TextView) detail.findViewById(R.id.core_id_info_content_text)).getText().toString());
        com.google.android.material.tabs.TabLayout tabs = detail.findViewById(R.id.subTab);
        // The tab first shows the count passed in with the notice, which is 0. It changes to 留言3
        // only after GetInfo returns, so the test waits for that.
        TestServer.await(() -> "留言3".contentEquals(tabs.getTabAt(0).getText()));
        assertEquals("the server's count replaces the list's", "留言3", tabs.getTabAt(0).getText().toString());

        detail.finish();
        // Idling the main looper lets the closed detail's result reach the list before it is laid
        // out again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        // Laying out again rebinds position 1, so leave_btn shows the count that came back from
        // the detail.
        assertEquals("the closed detail's copy updates its row", "3", ((TextView) recycler
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.leave_btn)).getText().toString());
    }
}
