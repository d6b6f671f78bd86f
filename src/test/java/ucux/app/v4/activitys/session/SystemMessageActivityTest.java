/*
 * Checks the system-message screen with a dispatcher that answers the message endpoint with one
 * message and every other path with an empty success; the user is logged in before each test. One
 * test lays the window out and checks the message's row is drawn. The other clears the list
 * through the nav bar's last button and its confirm dialog, then checks that no delete button
 * stays visible.
 */
package ucux.app.v4.activitys.session;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static ucux.app.v4.HomeTestEnv.click;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** The system messages screen loads the server's messages into its list, the loading bar gone once they are in. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() {
        // Answering by path keeps both tests independent of how many requests are sent and in what
        // order.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/base/v3/Common/GetSysMsg")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"MsgID\":5,\"UID\":42,\"Title\":\"系统维护\","
                            + "\"Desc\":\"今晚停机维护\",\"Date\":\"2026-12-01 08:00:00\"}]}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        // Logged in after the dispatcher is set, so any request made meanwhile already gets an
        // answer.
        logIn();
    }

    @Test
    public void showsTheServersMessages() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        View screen = activity.getWindow().getDecorView();
        // A ListView creates its row views only during layout, so the window is measured and laid
        // out at a fixed 1080 by 1920 before the rows are counted.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertEquals("the message's row is drawn", 1, list.getChildCount());
    }

    @Test
    public void afterTheStoredAndTheServersListsOneConfirmedDeleteLeavesNoDeleteButton() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        View loading = activity.findViewById(R.id.loading);
        // The loading bar is waited for as well, so the stored list and the server's list have
        // both been applied before the delete.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && loading.getVisibility() == View.GONE);
        ViewGroup bar = activity.findViewById(R.id.navBar);

        // The delete button is the bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        click(ShadowDialog.getLatestDialog(), "清空");

        assertEquals(0, list.getAdapter().getCount());
        // Every image button in the bar must be hidden once the list is empty.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) assertEquals(View.GONE, bar.getChildAt(i).getVisibility());
        }
    }
}
