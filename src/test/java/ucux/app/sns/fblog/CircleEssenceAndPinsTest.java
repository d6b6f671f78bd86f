/*
 * Runs against a LocalServer that starts with its seed data; signing in means storing the token
 * TestServer.appToken gets for the teacher's number. The test reuses CircleTopicsTest.Screen as
 * the view. refresh asks for circle 201 and waits until the presenter reports the refresh
 * finished. Each test changes a topic through a long-click action and then reads it again through
 * a new presenter. That second read comes from a fresh request, not from the first presenter's
 * list.
 */
package ucux.app.sns.fblog;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import ucux.app.sns.fblog.presenter.TopicHomePresenter;
import ucux.app.sns.fblog.topicdisplay.essence.EssenceTopicIndexPresenter;
import ucux.mgr.cache.AppDataCache;
import ucux.model.sns.TopicDisplay;
import ucux.model.sns.fblog.FblogTopicDisplay;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Circle 201's topics as teacher 13800000001 handles them on the server stand-in as its seed ships, through the
 * presenters of the circle's list and essence screens: a topic set as essence, and a pinned topic's line.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleEssenceAndPinsTest {

    private LocalServer server;
    private FragmentActivity activity;

    @Before
    public void logIn() throws Exception {
        // One server per test, stopped in stop().
        server = LocalServer.start();
        AppDataCache.instance().setAccessToken(TestServer.appToken(server, "13800000001"));
        // A set-up activity is what onTopicLongClickImpl is given to run its action from.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static CircleTopicsTest.Screen refresh(TopicHomePresenter presenter) throws Exception {
        presenter.refreshRequest(201L);
        // The cast holds only because every presenter here is built with a Screen.
        CircleTopicsTest.Screen screen = (CircleTopicsTest.Screen) presenter.getView();
        // finished is set by either finishRefresh or finishLoadMore, so this waits for the refresh
        // to end.
        TestServer.await(() -> screen.finished);
        return screen;
    }

    private static FblogTopicDisplay topic(List<TopicDisplay> topics, long id) {
        // Linear search that casts every item to FblogTopicDisplay; a failure lists all topics it
        // looked through.
        for (TopicDisplay t : topics) if (((FblogTopicDisplay) t).getTopicID() == id) return (FblogTopicDisplay) t;
        throw new AssertionError("no topic " + id + " in " + topics);
    }

    @Test
    public void aTopicSetAsEssenceIsListedAsEssence() throws Exception {
        TopicHomePresenter home = new TopicHomePresenter(new CircleTopicsTest.Screen());
        FblogTopicDisplay art = topic(refresh(home).data.getTopics(), 1);
        List<String> menus = Arrays.asList(home.getTopicLongClickMenus(art, true));
        // The essence action must be offered in the menu before the test taps it.
        assertTrue(menus.toString(), menus.contains("设置精华帖"));

        home.onTopicLongClickImpl(activity, "设置精华帖", art);
        // Waits for the same object the list holds to flip its flag, which shows the presenter
        // updated the item shown.
        TestServer.await(art::isHotArtical);

        // The essence presenter is passed where a TopicHomePresenter is expected, so it extends
        // that class.
        CircleTopicsTest.Screen essence = refresh(new EssenceTopicIndexPresenter(new CircleTopicsTest.Screen()));
        assertTrue(topic(essence.data.getTopics(), 1).isHotArtical());
    }

    @Test
    public void aPinnedLineCarriesItsRowsCounts() throws Exception {
        TopicHomePresenter home = new TopicHomePresenter(new CircleTopicsTest.Screen());
        FblogTopicDisplay kite = topic(refresh(home).data.getTopics(), 2);
        home.onTopicLongClickImpl(activity, "设置置顶", kite);
        TestServer.await(kite::isTop);

        CircleTopicsTest.Screen again = refresh(new TopicHomePresenter(new CircleTopicsTest.Screen()));
        // After pinning, topic 2 is in both the pinned and the main list, and its favourite count,
        // comment count and praise state must match between them.
        FblogTopicDisplay pinned = topic(again.data.getTopTopics(), 2);
        FblogTopicDisplay row = topic(again.data.getTopics(), 2);
        assertEquals(row.getFavCnt(), pinned.getFavCnt());
        assertEquals(row.getCmtCnt(), pinned.getCmtCnt());
        assertEquals(row.isPraise(), pinned.isPraise());
    }
}
