package ucux.entity.session.blog;

public class TagAndRoom {

    private String Tags;
    private String Rooms;

    public TagAndRoom() {
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getRooms() {
        return Rooms;
    }

    public void setRooms(String Rooms) {
        this.Rooms = Rooms;
    }
}
