/*
 * Holds a push message's chat room id, kept as a string, and its ChatST int code, both with
 * getters and setters.
 */
package ucux.entity.push.msg;

public class ChatSTMsg {

    public String ChatRoomID;
    public int ChatST;

    public ChatSTMsg() {
    }

    public String getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(String ChatRoomID) {
        this.ChatRoomID = ChatRoomID;
    }

    public int getChatST() {
        return ChatST;
    }

    public void setChatST(int ChatST) {
        this.ChatST = ChatST;
    }
}
