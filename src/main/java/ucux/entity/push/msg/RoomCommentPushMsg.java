package ucux.entity.push.msg;

public class RoomCommentPushMsg {


    public RoomCommentPushMsg() {
    }
}
