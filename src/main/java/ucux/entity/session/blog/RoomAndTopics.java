/*
 * Bundles a Room with two Topic lists, the top topics and the main ones, as one result.
 */
package ucux.entity.session.blog;

import java.util.List;

import ucux.model.sns.fblog.Topic;

public class RoomAndTopics {

    private List<Topic> TopTopics;
    private List<Topic> MainTopics;
    /**
     * The field shares its name with its type Room; Java still resolves the getter and setter
     * types to the Room class.
     */
    private Room Room;

    public RoomAndTopics() {
    }

    public List<Topic> getTopTopics() {
        return TopTopics;
    }

    public void setTopTopics(List<Topic> TopTopics) {
        this.TopTopics = TopTopics;
    }

    public List<Topic> getMainTopics() {
        return MainTopics;
    }

    public void setMainTopics(List<Topic> MainTopics) {
        this.MainTopics = MainTopics;
    }

    public Room getRoom() {
        return Room;
    }

    public void setRoom(Room Room) {
        this.Room = Room;
    }
}
