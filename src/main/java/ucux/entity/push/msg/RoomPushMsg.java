/*
 * Holds the RoomID of a push message as a public long, with accessors.
 */
package ucux.entity.push.msg;

public class RoomPushMsg {

    public long RoomID;

    public RoomPushMsg() {
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long RoomID) {
        this.RoomID = RoomID;
    }
}
