package ucux.entity.session.blog;

/**
 * The link of a circle to one of its tags.
 */
public class RoomTag {

    private long RoomID;
    private long TagID;

    public RoomTag() {
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long RoomID) {
        this.RoomID = RoomID;
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }
}
