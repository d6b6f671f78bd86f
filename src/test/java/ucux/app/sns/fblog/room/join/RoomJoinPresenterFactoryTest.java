/*
 * Builds a bare activity and a Room, lets RoomJoinPresenterFactory pick a presenter from the
 * room's fields, and calls execJoin on it. The test object registers itself on the default
 * EventBus between set-up and tear-down to collect rooms announced under EVENT_ROOM_FOLLOWED. A
 * test can then check both what reached the server and what the app broadcast. A room with privacy
 * 2 leads to a POST to ApplyFollow. A NeverAllowed follow policy leads to a toast with no request
 * and no event.
 */
package ucux.app.sns.fblog.room.join;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.sns.fblog.RoomEvent;
import ucux.entity.base.AccessToken;
import ucux.entity.session.blog.Room;
import ucux.enums.RoomFollowPolicyType;
import ucux.mgr.cache.AppDataCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Joining a circle from its page: the presenter the room's policy picks asks the server (on loopback) to
 * follow a public circle, the loading alert turns into the success text and the followed room is announced;
 * a circle that takes no applications sends nothing and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinPresenterFactoryTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Filled by onRoomFollowed; the first test polls it with await because the event only comes
     * after the server's answer is handled.
     */
    private final List<Room> followed = new ArrayList<>();

    @Subscriber(tag = RoomEvent.EVENT_ROOM_FOLLOWED)
    public void onRoomFollowed(Room room) {
        followed.add(room);
    }

    @Before
    public void serve() throws Exception {
        // Only an access token with UID 42 is set here, not the full HomeTestEnv log-in, and the
        // join path runs with just that.
        AccessToken token = new AccessToken();
        token.UID = 42;
        AppDataCache.instance().setAccessToken(token);
        // Registration must come before execJoin so the followed-room event is not missed; stop()
        // unregisters so this instance collects nothing from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPublicCircleIsFollowedOnTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"RoomID\":7,\"Name\":\"数学组\"}}"));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Room room = new Room();
        room.setRoomID(7L);
        room.setPrivacy(2);

        RoomJoinPresenterFactory.create(room, new RoomJoinViewImpl(a)).execJoin(a, room);

        RecordedRequest request = server.awaitRequest();
        assertNotNull("the follow is posted", request);
        assertEquals("POST", request.getMethod());
        // Only the end of the path is checked, since its prefix comes from the configured base
        // URL; the roomId query must carry the room's ID 7.
        assertTrue(request.getPath(), request.getPath().endsWith("/FBlog/ApplyFollow?roomId=7"));

        // The room in the event takes its name from the response body, because the Room built
        // above was never given one.
        TestServer.await(() -> !followed.isEmpty());
        assertEquals(1, followed.size());
        assertEquals("数学组", followed.get(0).getName());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SweetAlertDialog);
        assertEquals("关注成功，您可以在该圈子发言了。", ((SweetAlertDialog) d).getContentText());
    }

    @Test
    public void aCircleClosedToApplicationsSendsNothing() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Room room = new Room();
        room.setRoomID(8L);
        room.setFollowPolicy(RoomFollowPolicyType.NeverAllowed.getValue());

        RoomJoinPresenterFactory.create(room, new RoomJoinViewImpl(a)).execJoin(a, room);
        // Idling runs the toast posted on the main looper before its text is read.
        ShadowLooper.idleMainLooper();

        assertEquals("该圈子不允许申请加入,只能管理员手动添加。", ShadowToast.getTextOfLatestToast());
        // No request and no followed event together show that the closed circle is refused before
        // any network call.
        assertEquals(0, server.getRequestCount());
        assertTrue(followed.isEmpty());
    }
}
