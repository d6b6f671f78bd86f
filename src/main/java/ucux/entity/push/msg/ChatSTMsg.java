package ucux.entity.push.msg;

public class ChatSTMsg {

    public long ChatRoomID;
    public int ChatST;

    public ChatSTMsg() {
    }

    public long getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(long ChatRoomID) {
        this.ChatRoomID = ChatRoomID;
    }

    public int getChatST() {
        return ChatST;
    }

    public void setChatST(int ChatST) {
        this.ChatST = ChatST;
    }
}
