package ucux.app.sns.fblog.room;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.session.blog.Room;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The circles (rooms) the user follows: what is on the device comes first, then the server's list, which is
 * kept on the device, so the next time the rooms page opens it shows them before the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBizTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        HomeTestEnv.logIn();
    }

    @Test
    public void theServersFollowedRoomsAreKeptForNextTime() {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":["
                + "{\"RoomID\":7,\"Name\":\"数学组\",\"Status\":0,\"IsFollowed\":true}]}"));

        List<List<Room>> shown = RoomBiz.INSTANCE.followedRoomDiskThenNetworkTask().toList().toBlocking().first();

        assertEquals(2, shown.size());
        assertTrue("nothing on the device yet", shown.get(0).isEmpty());
        assertEquals("数学组", shown.get(1).get(0).getName());

        List<Room> next = RoomBiz.INSTANCE.followedRoomDiskTask().toBlocking().first();
        assertEquals(1, next.size());
        assertEquals(7L, next.get(0).getRoomID());
    }
}
