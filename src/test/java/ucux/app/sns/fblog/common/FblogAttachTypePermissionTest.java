package ucux.app.sns.fblog.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ucux.app.sns.fblog.FblogBiz;
import ucux.entity.session.blog.Room;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Posting a topic: the editor offers only the attachments the circle allows ("1" voice, "2" pictures,
 * "3" video, "4" files, "5" puzzle, "6" picture with voice); a circle the app does not know allows all.
 */
@RunWith(RobolectricTestRunner.class)
public class FblogAttachTypePermissionTest {

    @Test
    public void onlyTheCirclesAttachmentsAreOffered() {
        DBManager.instance().connect();
        Room room = new Room();
        room.setRoomID(7L);
        room.setAllowAttachType("1,2");
        FblogBiz.INSTANCE.saveRecommendRoomsAndNotifyChanged(Collections.singletonList(room));

        FblogAttachTypePermission p = FblogAttachTypePermission.Companion.newInstance(7L);
        assertTrue(p.isVoiceEnable());
        assertTrue(p.isImageEnable());
        assertFalse(p.isVideoEnable());
        assertFalse(p.isFileEnable());
        assertFalse(p.isPuzzleEnable());
        assertFalse(p.isImageVoiceEnable());
        assertFalse(FblogAttachTypePermission.Companion.isAttachEnable(7L, "3"));

        FblogAttachTypePermission unknown = FblogAttachTypePermission.Companion.newInstance(99L);
        assertTrue(unknown.isVideoEnable());
        assertTrue(unknown.isImageVoiceEnable());
    }
}
