package ucux.mdl.uxchat.pushchat.message;

import org.junit.Test;

import java.util.Date;

import ucux.entity.session.mp.MPMsg;
import ucux.mdl.chat.message.ChatMessage;

import static org.junit.Assert.assertEquals;

/** A public-account message as the chat rows read it: side, send state, progress and id. */
public class XGMessageTest {

    private static MPMsg msg(int sender, int status, Long localId) {
        MPMsg m = new MPMsg();
        m.setSender(sender);
        m.setStatus(status);
        m.setLOCALID(localId);
        m.setDate(new Date(1000L));
        return m;
    }

    @Test
    public void ownMessageInProgressSitsOnTheSendSide() {
        XGMessage m = new XGMessage(msg(2, 3, 7L));

        assertEquals(ChatMessage.Direct.SEND, m.getDirect());
        assertEquals(ChatMessage.Status.INPROGRESS, m.getStatus());
        assertEquals(0, m.getProgress());
        assertEquals("7", m.getId());
        assertEquals(1000L, m.getMessageTime());
        assertEquals(ChatMessage.ChatType.MP, m.getChatType());
    }

    @Test
    public void accountMessagesAreReceivedAndSentOnesFinishAtFullProgress() {
        MPMsg raw = msg(1, 1, null);
        XGMessage m = new XGMessage(raw);

        assertEquals(ChatMessage.Direct.RECEIVE, m.getDirect());
        assertEquals(ChatMessage.Status.SUCCESS, m.getStatus());
        assertEquals(100, m.getProgress());
        assertEquals("0", m.getId());

        // The state is read from the stored message each time: a failed resend shows at once.
        raw.setStatus(2);
        assertEquals(ChatMessage.Status.FAIL, m.getStatus());
        raw.setStatus(0);
        assertEquals(ChatMessage.Status.CREATE, m.getStatus());
    }
}
