/*
 * Runs the comment flow on a notice whose author uid is 42, the user that logIn sets up, with a
 * dispatcher that serves that notice, echoes each comment back and answers every other path with
 * an empty list. It checks the sign count, the refusal of an empty comment, the body that is sent
 * and the count on the comment tab. Each of these waits on the screen, because the answers arrive
 * asynchronously.
 */
package ucux.app.info.detail;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.frame.view.QuickInputLayout;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/**
 * The author's own notice shows how many of its receivers signed; a comment is refused while empty, and a typed
 * one tapped 发送 goes to the server and counts on the comment tab.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailCommentTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Written on the server's thread and read by the test, so it is a thread-safe list.
     */
    private final List<String> comments = new CopyOnWriteArrayList<>();

    @Test
    public void theAuthorSeesTheSignCountAndSendsAComment() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // SignCnt 4 out of RvSum 20 is what the sign text must show as 签收4/20.
                if (path.equals("/info/v3/Info/GetInfo?gid=7&infoId=33"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"InfoID\":33,\"GID\":7,\"UID\":42,\"Author\":\"张三\","
                            + "\"Date\":\"2026-12-01 08:00:00\",\"AllowComm\":true,\"Sign\":true,\"SignCnt\":4,\"RvSum\":20,"
                            + "\"Cont\":\"{\\\"Desc\\\":\\\"周五家长会\\\"}\"}}");
                if (path.equals("/info/v3/Info/AddComment")) {
                    String body = request.getBody().readUtf8();
                    comments.add(body);
                    // Echoes the posted comment back as the data, so the screen gets back what it
                    // sent.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":" + body + "}");
                }
                // Every other request gets an empty list, so side lookups succeed with nothing in
                // them.
                return new MockResponse().setBody("{\"ret\":0,\"data\":[]}");
            }
        });
        // Logs in after the dispatcher is set and before the screen opens.
        logIn();
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(7, 33)).setup().get();
        // The screen sets its layout when the notice comes.
        await(() -> detail.findViewById(R.id.mid_sign_text) != null
                && "签收4/20".contentEquals(((TextView) detail.findViewById(R.id.mid_sign_text)).getText()));
        TextView signs = detail.findViewById(R.id.mid_sign_text);
        assertEquals("签收4/20", signs.getText().toString());

        detail.findViewById(R.id.leave_text).performClick();
        // Sending with nothing typed must end in a toast and no request, so comments.get(0) later
        // is the typed comment.
        detail.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((QuickInputLayout) detail.findViewById(R.id.lot_quick_input)).getInputEditText().setText("收到，准时参加");
        detail.findViewById(R.id.send_btn).performClick();
        await(() -> !comments.isEmpty());
        assertTrue(comments.get(0), comments.get(0).contains("收到，准时参加"));
        TabLayout tabs = detail.findViewById(R.id.subTab);
        // Tab 0 gets its count only once the reply comes; one comment gives 留言1.
        await(() -> "留言1".contentEquals(tabs.getTabAt(0).getText()));
        assertEquals("留言1", tabs.getTabAt(0).getText().toString());
    }
}
