package ucux.entity.session.mp;

public class MPTag {

    private long TagID;

    public MPTag() {
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }
}
