/*
 * Each test queues one MockResponse, starts a presenter on the shared Screen, and
 * awaitRequestAndFinish waits for the request and then for the finish call. Screen only stores
 * what the presenter hands it, so the assertions read its fields. An access token with UID 42 is
 * stored in AppDataCache before each test. The presenters' requests go to the TestServer.
 */
package ucux.app.sns.fblog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.dns.base.topic.TopicDataHolder;
import ucux.app.sns.fblog.presenter.TopicHomePresenter;
import ucux.app.sns.fblog.topicdisplay.HomeTopicView;
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicReversePresenter;
import ucux.entity.base.AccessToken;
import ucux.entity.session.blog.Room;
import ucux.mgr.cache.AppDataCache;
import ucux.model.sns.TopicDisplay;
import ucux.model.sns.fblog.FblogTopicDisplay;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A circle's topics: its home list (pinned and latest topics, with the room's header values) and a topic's
 * replies in the order the reader picked, each fetched from the server (on loopback) by the presenters the
 * list and detail screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicsTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * JUnit makes a new test instance per test, so each test starts with a fresh Screen whose
     * fields are null or false.
     */
    private final Screen screen = new Screen();

    @Before
    public void serve() throws Exception {
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
    }

    private RecordedRequest awaitRequestAndFinish() throws Exception {
        // The request is awaited first, since the finish call follows the server's answer; the
        // asserts come after both waits, so their messages name what did not happen.
        RecordedRequest request = server.awaitRequest();
        TestServer.await(() -> screen.finished);
        assertNotNull("the list is asked for", request);
        assertTrue("the list stops refreshing", screen.finished);
        return request;
    }

    @Test
    public void theHomeListShowsPinnedAndLatestTopicsAndTheRoom() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{"
                + "\"TopTopics\":[{\"TopicID\":5,\"RoomID\":7,\"UName\":\"管理员\",\"IsTop\":true}],"
                + "\"MainTopics\":[{\"TopicID\":9,\"RoomID\":7,\"UName\":\"小明\",\"CmtCnt\":2},"
                + "{\"TopicID\":8,\"RoomID\":7,\"UName\":\"小红\"}],"
                + "\"Room\":{\"RoomID\":7,\"Name\":\"数学组\"}}}"));

        new TopicHomePresenter(screen).refreshRequest(7L);

        String path = awaitRequestAndFinish().getPath();
        // A first refresh: roomId comes from 7L, isRefresh is true and minId is 0.
        assertTrue(path, path.contains("/FBlog/GetMainTopics?roomId=7&isRefresh=true&minId=0"));
        // TopTopics fills getTopTopics and MainTopics fills getTopics, in server order (9 before
        // 8).
        assertEquals(1, screen.data.getTopTopics().size());
        assertEquals(5L, ((FblogTopicDisplay) screen.data.getTopTopics().get(0)).getTopicID());
        assertEquals(2, screen.data.getTopics().size());
        assertEquals("小明", screen.data.getTopics().get(0).getName());
        assertEquals(2, screen.data.getTopics().get(0).getCmtCnt());
        // Two topics are fewer than a page, so hasMore is false.
        assertFalse("two topics are less than a page", screen.hasMore);
        // The Room from the same answer reaches refreshViewValuesByRoomDataRefresh.
        assertEquals("数学组", screen.room.getName());
        assertNull(screen.error);
    }

    @Test
    public void repliesComeInTheOrderTheReaderPicked() throws Exception {
        // Two replies to topic 9, listed 12 then 11.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[{\"TopicID\":12,\"PID\":9,\"RoomID\":7},"
                + "{\"TopicID\":11,\"PID\":9,\"RoomID\":7}]}"));

        // the detail's "newest first" order
        new SubTopicReversePresenter(screen).execRefresh(7L, 9L);

        String path = awaitRequestAndFinish().getPath();
        assertTrue(path, path.contains("/FBlog/GetSubTopicsByDesending?"));
        // execRefresh(7L, 9L) becomes roomId=7&topicId=9, with minId 0 for the first page.
        assertTrue(path, path.contains("roomId=7&topicId=9&minId=0"));
        assertEquals(2, screen.data.getTopics().size());
        // Reply 12 stays first, as the server listed it; the order comes from the endpoint asked
        // for, not from the client.
        assertEquals(12L, ((FblogTopicDisplay) screen.data.getTopics().get(0)).getTopicID());
    }

    @Test
    public void aFailedRequestStopsTheRefreshAndShowsTheError() throws Exception {
        // A 500 status with no body makes the request fail.
        server.enqueue(new MockResponse().setResponseCode(500));

        new TopicHomePresenter(screen).refreshRequest(7L);

        // finishRefresh is still called on failure, so the wait ends.
        awaitRequestAndFinish();
        assertNotNull(screen.error);
        // data stays null because nothing was rendered.
        assertNull(screen.data);
    }

    /** What the list screen is told. */
    static class Screen implements HomeTopicView {
        /**
         * Each field holds the last value the presenter passed in; finished is never reset.
         */
        TopicDataHolder data;
        boolean hasMore;
        boolean finished;
        Room room;
        Throwable error;

        public void renderRefreshResult(TopicDataHolder data, boolean hasMore) {
            this.data = data;
            this.hasMore = hasMore;
        }

        /**
         * Load results land in the same fields as refresh results, so data always holds the latest
         * page.
         */
        public void renderLoadResult(TopicDataHolder data, boolean hasMore) {
            renderRefreshResult(data, hasMore);
        }

        public void finishRefresh() {
            finished = true;
        }

        public void finishLoadMore() {
            finished = true;
        }

        public void refreshViewValuesByRoomDataRefresh(Room room) {
            this.room = room;
        }

        public void showRequestError(Throwable e) {
            error = e;
        }

        /**
         * The loading, state-change, adapter and toast calls are ignored, since no test checks
         * them.
         */
        public void showRequestLoading(String msg) {
        }

        public void hideRequestLoading() {
        }

        public void onGagStateChanged(TopicDisplay data) {
        }

        public void onTopicPerfectStateChanged(TopicDisplay data) {
        }

        public void onTopicTopStateChanged(TopicDisplay data) {
        }

        public void updateAdapterItem(TopicDisplay topicDisplay) {
        }

        public void toastError(Throwable e) {
        }

        public void toastMsg(String msg) {
        }

        public void onTopicDelete(TopicDisplay data) {
        }
    }
}
