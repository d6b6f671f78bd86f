/*
 * Covers the screen of group requests waiting for this user's answer, fed from a queue of mock
 * responses. Opening the screen makes the list call. Pressing 同意 on a row sends the confirm call
 * for that row's request id, and the row redraws with its outcome. A last test calls the API
 * directly to check that a request keeps its nested member.
 */
package ucux.app.contact.addmanager;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.relation.contact.Member;
import ucux.frame.api.SnsApi;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Group requests: the requests waiting for this user's answer come from the server (on loopback) and are listed;
 * 同意 on a row accepts that row's request, and the row then reads the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGroupRequestActivityTest {

    @Rule
    public final TestServer server = new TestServer();


    @Test
    public void theWaitingRequestsAreListed() throws Exception {
        // Two requests arrive, with requestID 31 and 32.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"GID\":5,\"GName\":\"一年级1班\",\"requestID\":31},"
                + "{\"GID\":6,\"GName\":\"读书会\",\"requestID\":32}]}"));
        NewGroupRequestActivity activity = Robolectric.buildActivity(NewGroupRequestActivity.class).setup().get();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/sns/v3/Sns/GetConfirmGroupRequest", request.getPath());
        ListView list = activity.findViewById(ucux.live.R.id.listView);
        // The wait is for at least two rows, and the next line asserts exactly two, so an extra
        // row still fails.
        TestServer.await(() -> list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Each waiting row offers both answers: 同意 in tv_other and 拒绝 in tv_other2.
        assertEquals("同意", ((TextView) row.findViewById(R.id.tv_other)).getText().toString());
        assertEquals("拒绝", ((TextView) row.findViewById(R.id.tv_other2)).getText().toString());
    }

    @Test
    public void allowAcceptsTheTappedRowsRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"GID\":5,\"GName\":\"一年级1班\",\"requestID\":31},"
                + "{\"GID\":6,\"GName\":\"读书会\",\"requestID\":32}]}"));
        // Responses are served in order: first the request list, then the reply to the confirm
        // call.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"MID\":7,\"GID\":6}]}"));
        NewGroupRequestActivity activity = Robolectric.buildActivity(NewGroupRequestActivity.class).setup().get();
        ListView list = activity.findViewById(ucux.live.R.id.listView);
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Clicks the accept button of child 1, the second row, whose requestID is 32.
        list.getChildAt(1).findViewById(R.id.tv_other).performClick();

        // This first take consumes the list request, so the next take gets the answer.
        server.takeRequest(20, TimeUnit.SECONDS);
        RecordedRequest answer = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the answer is sent", answer);
        assertEquals("/sns/v3/Sns/ConfirmUserGroupRequest?id=32", answer.getPath());
        // Builds the row afresh on each poll until it reads 已同意.
        TestServer.await(() -> "已同意".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_other)).getText().toString()));
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.tv_other)).getText().toString());
        // Once a request is answered, its reject button is hidden.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.tv_other2).getVisibility());
    }

    @Test
    public void aRequestKeepsItsRequestingMember() {
        // This response spells the key "RequestID" and nests the requesting member inside the
        // request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"GID\":5,\"GName\":\"一年级1班\",\"RequestID\":31,"
                + "\"Member\":{\"MID\":7,\"GID\":5,\"UID\":504,\"Name\":\"Zhao Lei\"}}]}"));
        // toBlocking().first() waits for the first emitted list, from which the first request's
        // member is taken.
        Member member = SnsApi.getConfirmGroupRequest().toBlocking().first().get(0).getMember();
        assertEquals(504L, member.getUID());
    }
}
