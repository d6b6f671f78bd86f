/*
 * Connects the database, saves one friend, queues a ret 1 reply, and runs UserApi.syncUserFriends
 * inside runBlocking from Java by passing the continuation. The ApiException must carry the
 * server's msg, and the friend table must still hold exactly one row afterwards.
 */
package ucux.core.api;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import ucux.core.content.net.base.ApiException;
import ucux.entity.relation.contact.UserFriend;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The friends sync the contact loaders run after login: an error result from the server is reported as a failed
 * sync and leaves the saved friends in place.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFriendsSyncTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void anErrorResultKeepsTheSavedFriends() throws Exception {
        DBManager.instance().connect();
        UserFriend friend = new UserFriend();
        friend.setFUID(502);
        friend.setFID(502);
        friend.setMainName("王芳");
        DBManager.instance().getDaoSession().getUserFriendDao().insert(friend);
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"服务繁忙\"}"));

        try {
            // runBlocking rethrows the suspend call's exception on the calling thread, which is
            // how the ApiException reaches the catch below.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserApi.INSTANCE.syncUserFriends(c));
            fail("the error result is reported");
        } catch (ApiException expected) {
            assertEquals("服务繁忙", expected.getMessage());
        }
        // A count of one means the failed sync neither cleared nor duplicated the saved row.
        assertEquals(1, DBManager.instance().getDaoSession().getUserFriendDao().count());
    }
}
