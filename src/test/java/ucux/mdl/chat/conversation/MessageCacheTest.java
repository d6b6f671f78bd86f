package ucux.mdl.chat.conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mdl.chat.message.ChatMessage;
import ucux.mdl.uxchat.hxchat.HXConversation;
import ucux.mdl.uxchat.pushchat.message.XGMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A conversation's message cache with two messages of the same time, as a chat list shows them, and the list it shows. */
@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {

    private static XGMessage message(long id, String text) {
        return new XGMessage(new MPMsg(id, 1, 7L, id * 10, 0L, "{\"Type\":1,\"Desc\":\"" + text + "\"}", 1,
                new Date(60_000L), "", "公众号", 1));
    }

    @Test
    public void messagesOfOneTimeStayUntilEachIsRemoved() {
        ChatConversation.MessageCache<XGMessage> cache = new ChatConversation.MessageCache<>();
        cache.addMessage(message(1, "早上好"));
        cache.addMessage(message(2, "今天的课程已更新"));

        // the first one again, as a reload brings it: its sibling stays listed
        cache.addMessage(message(1, "早上好"));
        assertEquals(2, cache.getAllMessages().size());

        cache.removeMessage("1");
        cache.removeMessage("2");
        assertTrue(cache.isEmpty());
        assertNull(cache.getLastMessage());
    }

    /** The chat's cache is cleared while its messages stay stored, as the chat service's clearAllMessages leaves them. */
    @Test
    public void anEmptyCacheShowsTheStoredMessages() {
        HXConversation conversation = new HXConversation(new PMSessionResult(), "7", ChatConversation.ChatConversationType.Chat) {
            @Override public List<ChatMessage> getAllMessages() { return Collections.emptyList(); }
            @Override public long getAllMsgCount() { return 1; }
            @Override public List<ChatMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
                return Collections.singletonList(message(1, "早上好"));
            }
        };
        assertEquals(1, conversation.getCurrentAllMessage().size());
    }
}
