/*
 * Each test builds an EditorPresenter, attaches a recording view that logs one string per callback
 * into a shared list, sets the target groups, calls upload and then compares the log. It also
 * checks what reached the loopback server. Entries such as "loading" come from RecordingMvpView
 * writing into the same list, so the list keeps the order of all callbacks. Before each test, a
 * token with UID 42 is put into the app-wide AppDataCache.
 */
package ucux.app.dns.editor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.base.AccessToken;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.mgr.cache.AppDataCache;
import ucux.test.RecordingMvpView;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The science group's editor, publishing a topic: with groups chosen the content goes to the server (on
 * loopback) for those groups and the editor hears of the success; with none chosen nothing is sent and the
 * editor is sent to pick groups (several allowed).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPresenterTest {

    /**
     * A loopback server for each test; requests are read back afterwards with takeRequest.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * The first test compares the whole list, so the order and the count of entries both matter.
     */
    private final List<String> events = new ArrayList<>();

    private final EditorView view = new RecordingEditorView();

    /**
     * An inner (non-static) class, so these overrides can append to the outer test's list.
     */
    private class RecordingEditorView extends RecordingMvpView implements EditorView {
        RecordingEditorView() {
            // The base class receives the same list, so its entries and the ones added below
            // interleave in call order.
            super(EditorPresenterTest.this.events);
        }

        @Override
        public void jumpToEditSettingPage(List<? extends BaseContent> contentList) {
            events.add("settings");
        }

        @Override
        public void jumpToSelectGroupsPage(List<? extends BaseContent> contentList, boolean multiChoice) {
            // The multiChoice flag goes into the entry, which lets "groups:true" show that picking
            // several groups was requested.
            events.add("groups:" + multiChoice);
        }

        @Override
        public void uploadSuccess() {
            events.add("success");
        }
    }

    @Before
    public void serve() throws Exception {
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
    }

    @Test
    public void aTopicIsPublishedToTheChosenGroups() throws Exception {
        // Only one response is queued, so the test expects exactly one request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":true}"));
        EditorPresenter presenter = new EditorPresenter(1);
        presenter.attachView(view);
        presenter.setTargetGroups(Arrays.asList(12L, 13L));

        presenter.upload(Collections.<BaseContent>singletonList(new TextContent("今天观察了蚂蚁搬家")));
        // Upload finishes off the test thread. The wait also stops on any error entry, so a
        // failure ends early and the list assertion then shows the failure.
        TestServer.await(() -> events.contains("success") || events.toString().contains("error"));

        assertEquals(Arrays.asList("loading", "success"), events);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        // The path is URL-decoded so that the Chinese text carried in the query can be matched
        // literally.
        String path = URLDecoder.decode(request.getPath(), "UTF-8");
        assertTrue(path, path.contains("GTopic/AddTopicToGroups"));
        assertTrue(path, path.contains("今天观察了蚂蚁搬家"));
        // The body is the chosen gids as a JSON array, in the order they were given: 12 then 13.
        assertEquals("[12,13]", request.getBody().readUtf8());
    }

    @Test
    public void withoutGroupsNothingIsSentAndGroupsArePickedFirst() throws Exception {
        EditorPresenter presenter = new EditorPresenter(1);
        presenter.attachView(view);
        // In this test, a target gid of 0 counts as no group chosen.
        presenter.setTargetGroup(0L);

        presenter.upload(Collections.<BaseContent>singletonList(new TextContent("没有选择群")));
        // Runs the work posted to the main looper, then checks that only the group-picking entry
        // was logged and that no request arrives within 200 ms.
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("groups:true"), events);
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
