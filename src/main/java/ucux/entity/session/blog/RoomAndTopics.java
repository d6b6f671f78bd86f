package ucux.entity.session.blog;

public class RoomAndTopics {

    private String MainTopics;
    private String Room;

    public RoomAndTopics() {
    }

    public String getMainTopics() {
        return MainTopics;
    }

    public void setMainTopics(String MainTopics) {
        this.MainTopics = MainTopics;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String Room) {
        this.Room = Room;
    }
}
