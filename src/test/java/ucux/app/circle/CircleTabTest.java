/*
 * Opens NativeTabActivity with a tab of type ACT_FBLOG and inspects the rows its sticky-header
 * list has laid out. The first test stores two followed rooms on disk and expects both in the
 * list, plus a footer row that starts CircleJoinActivity. The second stores only room 1 and lets a
 * dispatcher answer every request. It then runs FBlogApi.syncFollowedRooms and expects the open
 * tab to show room 3 with its newest topic. The controller is kept in a field so @After can tear
 * the screen down.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.sns.fblog.room.RoomBiz;
import ucux.app.v4.activitys.home.NativeTabActivity;
import ucux.app.v4.activitys.home.tab.TabUtil;
import ucux.core.api.FBlogApi;
import ucux.entity.base.TabApiModel;
import ucux.entity.session.blog.Room;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;

/** The circles tab: the user's circles are listed under the tab's header, and its footer leads to joining more. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    @Rule
    public final TestServer server = new TestServer();

    private ActivityController<NativeTabActivity> tabScreen;

    /** The tab refreshes its ads on a timer until it is destroyed. */
    @After
    public void closeTheTab() {
        // Null when a test failed before building the screen; otherwise the screen is paused,
        // stopped and destroyed in that order.
        if (tabScreen != null) tabScreen.pause().stop().destroy();
    }

    @Test
    public void theTabListsTheFollowedCirclesAndItsFooterOpensTheJoinScreen() {
        logIn();
        List<Room> rooms = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Room room = new Room();
            room.setRoomID(id);
            room.setName("圈子" + id);
            room.setIsFollowed(true);
            rooms.add(room);
        }
        // Written to disk before the screen is built, so the tab finds them when it loads.
        RoomBiz.INSTANCE.diskFollowedRooms(rooms);
        TabApiModel tab = new TabApiModel();
        tab.setActType(TabUtil.ACT_FBLOG);
        tab.setName("圈子");

        tabScreen = Robolectric.buildActivity(NativeTabActivity.class,
                NativeTabActivity.newIntent(RuntimeEnvironment.getApplication(), tab)).setup();
        Activity host = tabScreen.get();
        ShadowLooper.idleMainLooper();

        assertEquals("圈子", ((TextView) host.findViewById(R.id.navTitle)).getText().toString());
        // The sticky-header view wraps a plain ListView, whose children are the rows currently
        // laid out.
        ListView list = ((StickyListHeadersListView) host.findViewById(R.id.mListV)).getWrappedList();
        // At zero height no rows would be laid out, and the loop below would find nothing.
        assertTrue("the list has room on the screen", list.getHeight() > 0);
        List<String> shown = new ArrayList<>();
        View footer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is the footer when it holds add_circle_tv; the click goes to that view, not to
            // the row.
            if (row.findViewById(R.id.add_circle_tv) != null) footer = row.findViewById(R.id.add_circle_tv);
            for (Room room : rooms) {
                if (containsText(row, room.getName())) shown.add(room.getName());
            }
        }
        assertTrue(shown.toString(), shown.contains("圈子1") && shown.contains("圈子2"));

        assertTrue("the footer is on the screen", footer != null && footer.getHeight() > 0);
        footer.performClick();
        Intent join = shadowOf(host).getNextStartedActivity();
        assertEquals(CircleJoinActivity.class.getName(), join.getComponent().getClassName());
    }

    @Test
    public void aCircleFollowedElsewhereJoinsTheTabsCirclesWhenTheFollowedListIsSynced() throws Exception {
        logIn();
        String followed = "{\"RoomID\":1,\"Name\":\"圈子1\",\"IsFollowed\":true},{\"RoomID\":3,\"Name\":\"圈子3\","
                + "\"Desc\":\"圈子简介\",\"NewTopicDesc\":\"新话题\",\"IsFollowed\":true}";
        // Answers every request: GetMyFollowRooms gets rooms 1 and 3, and any other path gets an
        // empty data array.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret\":0,\"data\":["
                        + (request.getPath().contains("/FBlog/GetMyFollowRooms?") ? followed : "") + "]}");
            }
        });
        Room first = new Room();
        first.setRoomID(1);
        first.setName("圈子1");
        first.setIsFollowed(true);
        // Only room 1 is on disk, so room 3 can reach the tab only through the sync.
        RoomBiz.INSTANCE.diskFollowedRooms(Collections.singletonList(first));
        TabApiModel tab = new TabApiModel();
        tab.setActType(TabUtil.ACT_FBLOG);
        tab.setName("圈子");
        tabScreen = Robolectric.buildActivity(NativeTabActivity.class,
                NativeTabActivity.newIntent(RuntimeEnvironment.getApplication(), tab)).setup();
        ShadowLooper.idleMainLooper();

        // Calls the suspend sync from Java by passing runBlocking's continuation, with 0 and
        // Integer.MAX_VALUE as its int arguments; it returns once the sync has finished.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FBlogApi.INSTANCE.syncFollowedRooms(0, Integer.MAX_VALUE, c));
        // Runs the main-thread updates the sync posted, so the list reflects it.
        ShadowLooper.idleMainLooper();

        ListView list = ((StickyListHeadersListView) tabScreen.get().findViewById(R.id.mListV)).getWrappedList();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), "圈子3")) row = list.getChildAt(i);
        }
        assertTrue("the circle is listed", row != null);
        // Room 3's NewTopicDesc text must appear inside the same row as its name.
        assertTrue("listed as followed, with its newest topic", containsText(row, "新话题"));
    }

    /**
     * Searches the view tree depth-first and matches a TextView only when its whole text equals
     * the given text. For example, with text 圈子1 a view showing 圈子1 matches, but one showing 圈子10
     * does not.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
