/*
 * Lists friend requests and agrees to one, with a dispatcher answering by request path and
 * recording every path it sees. The list call returns a single request from user 7. Agreeing opens
 * a remark dialog, and confirming it sends the confirm call, which returns the new friend. The
 * test then checks the last recorded path, the friend saved for uid 7, and the row's new status
 * text.
 */
package ucux.app.contact.addmanager;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.InputAlertDialog;
import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.frame.api.UserApi;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Friend requests: the requests come from the server (on loopback), are listed and kept; agreeing with a remark
 * name confirms the request on the server, saves the new friend and marks the row agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendRequestActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Holds each request path in the order the dispatcher received it; the last entry is the
     * confirm call.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Matching by path lets each request get its own reply whatever the call order; anything
        // unmatched gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (path.equals("/base/v3/User/GetUserFriendRequest")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"ReqID\":21,\"FUID\":7,\"Title\":\"ann\","
                            + "\"Msg\":\"我是ann\",\"Scene\":0,\"Status\":0}]}");
                }
                // Matched by prefix because the confirm path carries the request id and remark
                // name as a query.
                if (path.startsWith("/base/v3/User/ConfirmUserFriendRequest")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"FID\":3,\"FUID\":7,\"FName\":\"安\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Clears the static service field, so nothing cached by another test is used here.
        UserApi.service = null;
        DBManager.instance().connect();
    }

    @Test
    public void aRequestIsListedAndAgreeingMakesAFriend() throws Exception {
        NewFriendRequestActivity activity = Robolectric.buildActivity(NewFriendRequestActivity.class).setup().get();
        ListView list = activity.findViewById(ucux.live.R.id.listView);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(paths.toString(), paths.contains("/base/v3/User/GetUserFriendRequest"));

        list.measure(0, 0);
        // Laying the list out gives it a real size before a row is built and clicked.
        list.layout(0, 0, 480, 800);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("ann", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_left).performClick();
        // getLatestDialog returns the dialog shown most recently, which is the remark prompt
        // opened by btn_left.
        InputAlertDialog remark = (InputAlertDialog) ShadowDialog.getLatestDialog();
        remark.getEditTextView().setText("安");
        remark.findViewById(ucux.lib.R.id.confirm_button).performClick();

        // Waits until the friend with uid 7 can be read back, which is the last effect of
        // agreeing.
        TestServer.await(() -> ContactsBiz.getUserFriendByUid(7) != null);
        // The requestId 21 comes from the ReqID of the listed request.
        assertTrue(paths.toString(), paths.get(paths.size() - 1).startsWith("/base/v3/User/ConfirmUserFriendRequest?requestId=21"));
        // %E5%AE%89 is the UTF-8 percent-encoding of the typed remark "安".
        assertTrue(paths.toString(), paths.get(paths.size() - 1).contains("remarkName=%E5%AE%89"));
        assertNotNull("the new friend is saved", ContactsBiz.getUserFriendByUid(7));
        // The row is built again after the update, so it reflects the new status instead of the
        // old view.
        android.view.View agreed = list.getAdapter().getView(0, null, list);
        assertEquals("已同意", ((TextView) agreed.findViewById(R.id.tv_status)).getText().toString());
    }
}
