package ucux.app.sns.fblog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ucux.entity.session.blog.Room;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The recommended rooms the server gives are kept for the user, and a room the user does not follow is
 * found among them (marked recommended) when its page asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FblogBizTest {

    @Test
    public void aRecommendedRoomIsFoundFromTheCache() {
        DBManager.instance().connect();
        Room room = new Room();
        room.setRoomID(7L);
        room.setName("数学组");

        assertNull(FblogBiz.INSTANCE.queryRoomDB(7L));
        FblogBiz.INSTANCE.saveRecommendRoomsAndNotifyChanged(Collections.singletonList(room));

        Room found = FblogBiz.INSTANCE.queryRoomDB(7L);
        assertEquals("数学组", found.getName());
        assertTrue(found.isRecommand());
    }
}
