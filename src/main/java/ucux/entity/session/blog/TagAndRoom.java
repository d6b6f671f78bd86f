package ucux.entity.session.blog;

import java.util.List;

/**
 * The tags and the circles to join, as the circle join screen loads them.
 */
public class TagAndRoom {

    private List<Tag> Tags;
    private List<Room> Rooms;

    public TagAndRoom() {
    }

    public List<Tag> getTags() {
        return Tags;
    }

    public void setTags(List<Tag> Tags) {
        this.Tags = Tags;
    }

    public List<Room> getRooms() {
        return Rooms;
    }

    public void setRooms(List<Room> Rooms) {
        this.Rooms = Rooms;
    }
}
