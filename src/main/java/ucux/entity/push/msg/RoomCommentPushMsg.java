package ucux.entity.push.msg;

/** The message of a comment in a group topic room: the room and the commenter's name. */
public class RoomCommentPushMsg {

    public long RoomID;
    public String CommUName;

    public RoomCommentPushMsg() {
    }
}
