package ucux.entity.push.msg;

import java.util.Date;

/**
 * A push telling of a new topic in a circle (room).
 */
public class RoomNewTopicMsg {

    public long RoomID;
    public Date NewTopicDate;
    public String NewTopicDesc;

    public RoomNewTopicMsg() {
    }
}
