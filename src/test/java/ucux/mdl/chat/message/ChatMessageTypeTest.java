/*
 * Checks getChatMessageType, the Kotlin extension that picks a chat row type from a BaseContent's
 * type code, by building a content for each code through typeOf. Each listed code maps to its own
 * type, and 7 and 11 both give WEBPAGE. An unlisted code and a null content both give UNKONWN.
 */
package ucux.mdl.chat.message;

import org.junit.Test;

import ucux.entity.content.BaseContent;

import static org.junit.Assert.assertEquals;

/** The chat row a message's content picks: each content code maps to its row type. */
public class ChatMessageTypeTest {

    /**
     * Only the type code is set; every other content field keeps its default.
     */
    private static ChatMessage.Type typeOf(int code) {
        BaseContent content = new BaseContent();
        content.setType(code);
        return ChatMessageExtKt.getChatMessageType(content);
    }

    @Test
    public void contentCodesPickTheirRows() {
        assertEquals(ChatMessage.Type.TEXT, typeOf(1));
        assertEquals(ChatMessage.Type.IMAGE, typeOf(2));
        assertEquals(ChatMessage.Type.FILE, typeOf(9));
        assertEquals(ChatMessage.Type.WEBPAGE, typeOf(7));
        assertEquals(ChatMessage.Type.WEBPAGE, typeOf(11));
        assertEquals(ChatMessage.Type.MULTI_WEBPAGE_CONTENT, typeOf(8));
        assertEquals(ChatMessage.Type.SINGLE_WEBPAGE_CONTENT, typeOf(12));
        assertEquals(ChatMessage.Type.HTML_TEXT, typeOf(14));
        assertEquals(ChatMessage.Type.CARD_CONTENT, typeOf(15));
        assertEquals(ChatMessage.Type.CHART_CONTENT, typeOf(16));
        assertEquals(ChatMessage.Type.SYS_MSG_CONTENT, typeOf(17));
        assertEquals(ChatMessage.Type.INFO_CONTENT, typeOf(101));
        assertEquals(ChatMessage.Type.NOTIFY, typeOf(103));
    }

    @Test
    public void unknownOrMissingContentIsUnknown() {
        // 3 is a code that the mapping does not list.
        assertEquals(ChatMessage.Type.UNKONWN, typeOf(3));
        // A null content is accepted and maps to the unknown type instead of throwing.
        assertEquals(ChatMessage.Type.UNKONWN, ChatMessageExtKt.getChatMessageType(null));
    }
}
