package ucux.live.share.live;

/**
 * A change of a live chat room's speaking rule, as the room's state message carries it.
 */
public class ChatStateMsg {
    public String ChatRoomID;
    public boolean ChatRoomAllowSpeak;
}
