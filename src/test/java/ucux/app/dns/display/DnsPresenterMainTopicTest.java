/*
 * Drives the science-group topic presenter directly, with a recording view in place of a screen.
 * Responses are queued on the mock server in order, and each render and finish callback appends to
 * the event and page lists. A load is started only after its refresh has finished, so the
 * presenter already holds the cursor from the first page. The failure test checks that the refresh
 * still finishes and that nothing is rendered.
 */
package ucux.app.dns.display;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.dns.base.topic.MainTopicDisplayView;
import ucux.app.dns.base.topic.TopicDataHolder;
import ucux.entity.base.AccessToken;
import ucux.entity.dns.DnsTopic;
import ucux.mgr.cache.AppDataCache;
import ucux.model.sns.TopicDisplay;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A science group's topics: the first page comes from the server (on loopback) with the pinned topics apart,
 * the next page asks from the cursor of the last one and is appended, and the load-more stops at the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsPresenterMainTopicTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Callback names in arrival order; runUntil waits on these.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each rendered page, with the matching has-more flag kept at the same index.
     */
    private final List<TopicDataHolder> pages = new ArrayList<>();
    private final List<Boolean> hasMore = new ArrayList<>();

    /**
     * Only the render, finish and error callbacks record anything; the rest are left empty because
     * these tests don't check them.
     */
    private final MainTopicDisplayView view = new MainTopicDisplayView() {
        @Override public void onTopicPerfectStateChanged(TopicDisplay data) { }
        @Override public void onTopicTopStateChanged(TopicDisplay data) { }
        @Override public void updateAdapterItem(TopicDisplay topicDisplay) { }
        @Override public void toastError(Throwable e) { }
        @Override public void toastMsg(String msg) { }
        @Override public void onTopicDelete(TopicDisplay data) { }
        @Override public void showRequestLoading(String msg) { }
        @Override public void hideRequestLoading() { }
        @Override public void showRequestError(Throwable e) { events.add("error"); }

        @Override
        public void renderRefreshResult(TopicDataHolder data, boolean more) {
            pages.add(data);
            hasMore.add(more);
            events.add("refresh");
        }

        @Override
        public void renderLoadResult(TopicDataHolder data, boolean more) {
            pages.add(data);
            hasMore.add(more);
            events.add("load");
        }

        @Override public void finishRefresh() { events.add("refreshDone"); }
        @Override public void finishLoadMore() { events.add("loadDone"); }
    };

    @Before
    public void serve() throws Exception {
        AccessToken token = new AccessToken();
        token.UID = 42;
        // Sets an access token with UID 42 before any presenter is made.
        AppDataCache.instance().setAccessToken(token);
    }

    private void runUntil(String event) throws InterruptedException {
        TestServer.await(() -> events.contains(event));
    }

    /**
     * Builds one topic's JSON in group 12 with an empty content; only the id and name vary.
     */
    private static String topic(long id, String name) {
        return "{\"ID\":" + id + ",\"GID\":12,\"UID\":7,\"UName\":\"" + name + "\",\"ContentType\":101,\"Content\":\"\"}";
    }

    @Test
    public void pagesOfTopicsFollowTheCursor() throws Exception {
        // First page: one pinned topic, topics 5 and 4, HasNext true and CursorID 4.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"TopTopics\":[" + topic(1, "置顶") + "],"
                + "\"Topics\":{\"ViewModelList\":[" + topic(5, "甲") + "," + topic(4, "乙") + "],\"HasNext\":true,\"CursorID\":4}}}"));
        // Second page: topic 3 only, with no pinned list and HasNext false.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"Topics\":{\"ViewModelList\":["
                + topic(3, "丙") + "],\"HasNext\":false,\"CursorID\":3}}}"));
        DnsPresenterMainTopic presenter = new DnsPresenterMainTopic(12L, view);

        presenter.refreshRequest(12L);
        runUntil("refreshDone");
        // Loading starts only after the refresh is done, so the cursor from the first page is
        // already set.
        presenter.loadRequest(12L);
        runUntil("loadDone");

        // Both requests have already been made, so a one-second wait is enough.
        RecordedRequest first = server.takeRequest(1, TimeUnit.SECONDS);
        RecordedRequest second = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(second);
        assertTrue(first.getPath(), first.getPath().contains("gid=12"));
        // cursorId=4 is the CursorID of the first page, which is how the second page continues
        // from the last topic.
        assertTrue(second.getPath(), second.getPath().contains("cursorId=4"));

        assertEquals(2, pages.size());
        TopicDataHolder firstPage = pages.get(0);
        assertEquals(1, firstPage.getTopTopics().size());
        assertEquals(1L, ((DnsTopic) firstPage.getTopTopics().get(0)).ID);
        assertEquals(2, firstPage.getTopics().size());
        // Topics keep the server's order: index 1 of the first page is topic 4, named 乙.
        assertEquals("乙", ((DnsTopic) firstPage.getTopics().get(1)).UName);
        assertTrue(hasMore.get(0));
        assertEquals(3L, ((DnsTopic) pages.get(1).getTopics().get(0)).ID);
        assertFalse(hasMore.get(1));
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndShowsTheError() throws Exception {
        // A 500 makes the first request fail.
        server.enqueue(new MockResponse().setResponseCode(500));
        DnsPresenterMainTopic presenter = new DnsPresenterMainTopic(12L, view);

        presenter.refreshRequest(12L);
        runUntil("error");

        // Even on failure the refresh reports done, which stops the spinner, and no page is
        // rendered.
        assertTrue(events.toString(), events.contains("refreshDone"));
        assertTrue(pages.isEmpty());
    }
}
