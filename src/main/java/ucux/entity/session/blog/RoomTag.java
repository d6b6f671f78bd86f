package ucux.entity.session.blog;

public class RoomTag {

    private long TagID;

    public RoomTag() {
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }
}
