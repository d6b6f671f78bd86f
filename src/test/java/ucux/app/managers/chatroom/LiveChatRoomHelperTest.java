/*
 * Checks that the chat room helper for room1 reports only its own room's dissolution to its
 * listener. The listener records each join error code, so any call for another room shows up as an
 * entry.
 */
package ucux.app.managers.chatroom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.impl.chat.IPM;

import static org.junit.Assert.assertEquals;

/** The live screen's chat room helper, told by the chat service that rooms were dissolved. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatRoomHelperTest {

    @Test
    public void onlyItsOwnRoomDissolvedIsReportedToTheLiveScreen() {
        List<Integer> errors = new ArrayList<>();
        // Only onChatRoomJoinError records anything; the other listener methods do nothing.
        LiveChatRoomHelper helper = new LiveChatRoomHelper("room1", new ILiveChatRoomListener() {
            @Override public Context getContext() { return null; }
            @Override public void onChatRoomJoinError(int errcode, String msg) { errors.add(errcode); }
            @Override public void onChatRoomNewMsg(IPM ipm) { }
        });
        // A different room id must not produce an error.
        helper.onChatRoomDestroyed("room2", "another lecture");
        assertEquals("another room's end is not this room's", 0, errors.size());
        helper.onChatRoomDestroyed("room1", "this lecture");
        // Index 0 works because the earlier call added nothing, so this is the first error
        // reported.
        assertEquals(LiveChatRoomHelper.ERROR_ROOM_DESTROYED, (int) errors.get(0));
    }
}
