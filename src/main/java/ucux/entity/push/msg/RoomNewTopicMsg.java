package ucux.entity.push.msg;

public class RoomNewTopicMsg {


    public RoomNewTopicMsg() {
    }
}
