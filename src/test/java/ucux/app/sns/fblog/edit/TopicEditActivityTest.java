/*
 * Drives the topic editor for room 7 against the rule's mock server, after logging in and idling
 * the main looper so the editor's start-up work has run. Both tests publish through the same
 * toolbar click. One checks that empty content raises the alert and sends no request. The other
 * checks that the typed text and the room ID reach AddTopic and that the alert then shows the
 * success text.
 */
package ucux.app.sns.fblog.edit;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Posting a topic to a circle: the editor opened for a room, as the circle's "send" link opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicEditActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private TopicEditActivity activity;

    @Before
    public void open() throws Exception {
        HomeTestEnv.logIn();
        // The room ID 7 given to newIntent is the value the second test expects in the posted body
        // as "RoomID":7.
        activity = Robolectric.buildActivity(TopicEditActivity.class,
                TopicEditActivity.newIntent(RuntimeEnvironment.getApplication(), 7L)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void publish() {
        // navMore acts as the publish button here, and idling the looper runs the work the click
        // posts, so the alert or the request exists when the test looks for it.
        activity.findViewById(R.id.navMore).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyContentIsNotSentAndTheUserIsTold() throws Exception {
        publish();

        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the user is told", alert);
        assertEquals("内容不能为空，快去编辑吧！", alert.getContentText());
        // The pause gives any background request time to reach the server, so a count of zero
        // means none was sent rather than none had arrived yet.
        Thread.sleep(200);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aWrittenTopicReachesTheServerForItsRoom() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"TopicID\":30,\"RoomID\":7}}"));
        // The first row of the content list holds the text field that publish reads, so setting
        // its text is what gives the topic content.
        RecyclerView contents = activity.findViewById(R.id.contentRecycler);
        ((EditText) contents.getChildAt(0).findViewById(R.id.etTxt)).setText("明天春游");

        publish();

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the topic is sent", request);
        assertEquals("/fblog/v3/FBlog/AddTopic", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"RoomID\":7"));
        assertTrue(body, body.contains("明天春游"));
        // The success text only appears after the response is handled, so the test polls the
        // latest dialog for it before asserting.
        TestServer.await(() -> "发送成功".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("发送成功", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
