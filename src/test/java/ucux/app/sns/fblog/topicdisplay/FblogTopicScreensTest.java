/*
 * Opens a circle's topic list and a topic's detail through their newIntent factories, each fed by
 * one queued response. Each test checks which endpoint was called and what the rows show.
 * awaitItems waits until the adapter holds enough items, then gives the RecyclerView an explicit
 * size and position so child views exist to read and click. The list test goes on to check the
 * detail intent that a row click starts.
 */
package ucux.app.sns.fblog.topicdisplay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import ucux.app.v4.HomeTestEnv;
import ucux.app.R;
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity;
import ucux.app.sns.fblog.topicdisplay.detail.TopicDetailListFragment;
import ucux.entity.session.blog.Room;
import ucux.test.TestServer;
import ucux.model.sns.fblog.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's topic list and a topic's detail, opened as the app opens them, each showing what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class FblogTopicScreensTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        HomeTestEnv.logIn();
    }

    /**
     * count is a minimum; the adapter may hold more items and still pass.
     */
    private static void awaitItems(RecyclerView list, int count) throws Exception {
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // An exact 480 by 4000 pixel size is tall enough for the header and both topics; without
        // measure and layout, getChildAt could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void theListShowsTheRoomsTopicsAndARowOpensItsDetail() throws Exception {
        // TopTopics is empty, so the list holds the header and the two main topics, TopicID 9
        // first, then 8.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"TopTopics\":[],"
                + "\"MainTopics\":[{\"TopicID\":9,\"RoomID\":7,\"UName\":\"小明\",\"UPic\":\"\"},{\"TopicID\":8,\"RoomID\":7,\"UName\":\"小红\",\"UPic\":\"\"}]}}"));
        Room room = new Room();
        room.setRoomID(7);
        room.setName("数学组");
        room.setIsFollowed(true);

        FblogTopicHomeListActivity list = Robolectric.buildActivity(FblogTopicHomeListActivity.class,
                FblogTopicHomeListActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the list refreshes 200 ms after it opens

        String path = server.awaitRequest().getPath();
        // roomId=7 comes from the Room passed to newIntent, and isRefresh=true marks the first
        // load of the list.
        assertTrue(path, path.startsWith("/fblog/v3/FBlog/GetMainTopics?roomId=7&isRefresh=true"));
        RecyclerView rows = list.findViewById(R.id.refreshRecycler);
        awaitItems(rows, 3); // the header, then the two topics
        // Child 0 is the header, so child 1 is the first topic, TopicID 9.
        View first = rows.getChildAt(1);
        assertEquals("小明", ((TextView) first.findViewById(R.id.user_name)).getText().toString());

        first.performClick();

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(FblogTopicDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail receives the clicked topic as a Parcelable under "extra_data", carrying
        // TopicID 9.
        assertEquals(9L, ((Topic) started.getParcelableExtra("extra_data")).getTopicID());
    }

    @Test
    public void theDetailShowsTheTopicsReplies() throws Exception {
        // Both replies have PID 9, the topic opened below, and RoomID 7.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"TopicID\":11,\"PID\":9,\"RoomID\":7,\"UName\":\"小刚\",\"UPic\":\"\"},"
                + "{\"TopicID\":12,\"PID\":9,\"RoomID\":7,\"UName\":\"小丽\",\"UPic\":\"\"}]}"));
        Topic topic = new Topic();
        topic.TopicID = 9;
        topic.RoomID = 7;
        topic.UPic = "";
        topic.UName = "小明";

        FblogTopicDetailActivity detail = Robolectric.buildActivity(FblogTopicDetailActivity.class,
                FblogTopicDetailActivity.newIntent(RuntimeEnvironment.getApplication(), topic)).setup().get();

        String path = server.awaitRequest().getPath();
        // The query must carry the topic's room and its own ID, taken from the Topic given to
        // newIntent.
        assertTrue(path, path.startsWith("/fblog/v3/FBlog/GetSubTopics?") && path.contains("roomId=7&topicId=9"));
        // The replies live in the fragment tagged "NORMAL", whose adapter is read directly instead
        // of through views.
        Fragment replies = detail.getSupportFragmentManager().findFragmentByTag("NORMAL");
        assertTrue(replies instanceof TopicDetailListFragment);
        TopicDetailListFragment fragment = (TopicDetailListFragment) replies;
        // Waits for the topic item plus its two replies before counting.
        TestServer.await(() -> fragment.getAdapter().getItemCount() >= 3);
        assertEquals(3, fragment.getAdapter().getItemCount()); // the topic itself, then its two replies
        // The names are compared as sets, so the order of the two replies in the adapter is not
        // fixed by the test.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("小刚", "小丽")), new java.util.HashSet<>(java.util.Arrays.asList(
                fragment.getAdapter().getItem(1).getName(), fragment.getAdapter().getItem(2).getName())));
    }
}
