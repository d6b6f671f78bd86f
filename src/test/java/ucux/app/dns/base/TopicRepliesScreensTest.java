/*
 * Exercises three reply screens against one dispatcher that answers by path prefix and logs every
 * path. A circle reply lists itself plus one comment, and a science-group reply shows its
 * comment's text. On a science-group topic, typing in the quick input and sending posts AddTopic.
 * Its returned topic 9 must raise the topic's comment count and appear in the adapter. A login
 * step runs before each test.
 */
package ucux.app.dns.base;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.dns.display.DnsSubTopicListActivity;
import ucux.app.dns.display.comment.DnsTopicCommentListActivity;
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.dns.DnsTopic;
import ucux.lib.convert.FastJsonKt;
import ucux.model.sns.fblog.Topic;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reply screens on the refresh-list layout, under its nav bar with the quick input at the bottom: a circle
 * reply's comments are listed, a science-group reply's comments show their text, and a science-group topic's
 * comment button opens the input whose text is sent as a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRepliesScreensTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * CopyOnWriteArrayList because the dispatcher adds from the server's thread while the test
     * thread reads.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Topic 3 is the circle reply in the first test; its comment's content is itself
                // an escaped JSON string.
                if (request.getPath().startsWith("/fblog/v3/FBlog/GetTopicComments?topicId=3")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"CommID\":11,\"BID\":3,\"UID\":502,"
                            + "\"UName\":\"Wang Fang\",\"ContType\":1,\"Cont\":\"{\\\"Type\\\":102,\\\"Desc\\\":\\\"So colourful!\\\"}\"}]}");
                }
                if (request.getPath().startsWith("/dns/v3/GTopic/GetMoreCmtPages")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ViewModelList\":[{\"CommID\":5,\"BID\":4,\"UID\":502,"
                            + "\"UName\":\"Wang Fang\",\"ContentType\":102,\"Content\":\"{\\\"Desc\\\":\\\"Ours too, by day 3!\\\",\\\"Type\\\":102}\"}]}}");
                }
                if (request.getPath().startsWith("/dns/v3/GTopic/AddTopic")) {
                    // The created reply comes back with ID 9, the id the last test looks for in
                    // the adapter.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"ID\":9,\"GID\":101,\"PID\":2,\"UID\":42}}");
                }
                // Any other call gets a successful empty reply instead of an error.
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        HomeTestEnv.logIn();
    }

    @Test
    public void aCircleRepliesCommentsAreListedAboveTheInput() throws Exception {
        // TopicID 3 makes the comment request match the topicId=3 path above.
        Topic reply = FastJsonKt.toObject("{\"TopicID\":3,\"RoomID\":201,\"PID\":1,\"UID\":502,\"UName\":\"Wang Fang\",\"UPic\":\"\","
                + "\"Cont\":\"{\\\"Type\\\":101,\\\"Desc\\\":\\\"Lovely pictures!\\\"}\",\"ContType\":101,\"FloorNo\":1}", Topic.class);
        FblogCommentListActivity comments = Robolectric.buildActivity(FblogCommentListActivity.class,
                FblogCommentListActivity.newIntent(RuntimeEnvironment.getApplication(), reply)).setup().get();
        RecyclerView list = comments.findViewById(R.id.refreshRecycler);
        // Two items are expected: the reply itself and its one comment.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount()); // the reply and its comment
        // isShown is true only when the button and all its ancestors are visible, so this checks
        // that the input bar is actually on screen.
        assertTrue(comments.findViewById(ucux.frame.R.id.send_btn).isShown());
    }

    @Test
    public void aScienceRepliesCommentsShowTheirText() throws Exception {
        DnsTopic reply = FastJsonKt.toObject("{\"ID\":4,\"GID\":103,\"PID\":1,\"UID\":502,\"UName\":\"Wang Fang\",\"ContentType\":101,"
                + "\"Content\":\"{\\\"Type\\\":101,\\\"Desc\\\":\\\"Ours sprouted on day 2!\\\"}\"}", DnsTopic.class);
        DnsTopicCommentListActivity comments = Robolectric.buildActivity(DnsTopicCommentListActivity.class,
                DnsTopicCommentListActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), reply)).setup().get();
        RecyclerView list = comments.findViewById(R.id.refreshRecycler);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Creating and binding a holder for position 1 reads the comment row without laying out
        // the RecyclerView.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Ours too, by day 3!", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aScienceTopicsCommentButtonOpensTheInputThatSendsAReply() throws Exception {
        // Content type 104 holds a list whose items are escaped JSON strings, hence the nested
        // escaping.
        DnsTopic topic = FastJsonKt.toObject("{\"ID\":2,\"GID\":101,\"UID\":502,\"UName\":\"Wang Fang\",\"ContentType\":104,"
                + "\"Content\":\"[\\\"{\\\\\\\"Type\\\\\\\":1,\\\\\\\"Desc\\\\\\\":\\\\\\\"A bean in a jar\\\\\\\"}\\\"]\"}", DnsTopic.class);
        Intent intent = DnsSubTopicListActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), topic);
        DnsSubTopicListActivity replies = Robolectric.buildActivity(DnsSubTopicListActivity.class, intent).setup().get();

        // leave_text may not exist until the topic has rendered, so the test waits for it before
        // clicking.
        TestServer.await(() -> replies.findViewById(R.id.leave_text) != null);
        replies.findViewById(R.id.leave_text).performClick(); // the topic's comment button
        replies.getMQuickInputView().getInputEditText().setText("It sprouted");
        replies.findViewById(ucux.frame.R.id.send_btn).performClick();
        // The comment count rising to 1 marks the reply as accepted.
        TestServer.await(() -> replies.getParentTopic().CmtCnt == 1);
        // Idling the main looper runs any UI work already posted, so the adapter reflects the new
        // reply before it is read.
        ShadowLooper.idleMainLooper();

        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/dns/v3/GTopic/AddTopic")));
        assertEquals(1, replies.getParentTopic().CmtCnt);
        assertTrue(replies.getAdapter().getDataList().stream().anyMatch(t -> ((DnsTopic) t).ID == 9));
    }
}
