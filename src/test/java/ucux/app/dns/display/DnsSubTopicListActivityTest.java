package ucux.app.dns.display;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.dns.DnsTopic;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A science-group topic's replies: the reply bar under them sends a reply to the topic, which joins the list. */
@RunWith(RobolectricTestRunner.class)
public class DnsSubTopicListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void signIn() {
        HomeTestEnv.logIn();
    }

    @Test
    public void aReplySentFromTheBarJoinsTheReplies() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"ViewModelList\":[],\"HasNext\":false}}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"ID\":9,\"GID\":12,\"PID\":3,\"FloorNo\":1,"
                + "\"UID\":42,\"ContentType\":101,\"Content\":\"{\\\"Type\\\":101,\\\"Desc\\\":\\\"发芽了\\\"}\"}}"));
        DnsTopic topic = new DnsTopic();
        topic.ID = 3;
        topic.GID = 12;
        DnsSubTopicListActivity screen = Robolectric.buildActivity(DnsSubTopicListActivity.class,
                DnsSubTopicListActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), topic)).setup().get();
        TestServer.await(() -> screen.getRefreshLayout().isLoadmoreFinished()); // the replies are in, none yet
        assertNotNull(server.takeRequest(1, TimeUnit.SECONDS));

        screen.getMQuickInputView().getInputEditText().setText("发芽了");
        screen.findViewById(ucux.frame.R.id.send_btn).performClick();

        TestServer.await(() -> server.getRequestCount() == 2);
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(sent.getPath(), sent.getPath().startsWith("/dns/v3/GTopic/AddTopic"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"pID\":3") && body.contains("\"gIDs\":[12]") && body.contains("发芽了"));
        TestServer.await(() -> screen.getAdapter().getItemCount() == 2); // the topic, then its replies
        assertEquals(9L, ((DnsTopic) screen.getAdapter().getItem(1)).ID);
    }
}
