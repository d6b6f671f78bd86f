package ucux.model.sns.fblog;

import java.util.Date;

/**
 * A topic of a user together with the circle it was posted in, as the user topic list gives it.
 */
public class TopicWithRoom {

    public long TopicID;
    public long RoomID;
    public String RoomName;
    public String RoomPic;
    public Date CDate;
    public String Cont;

    public TopicWithRoom() {
    }

    public long getTopicID() {
        return TopicID;
    }

    public void setTopicID(long TopicID) {
        this.TopicID = TopicID;
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long RoomID) {
        this.RoomID = RoomID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String RoomName) {
        this.RoomName = RoomName;
    }

    public String getRoomPic() {
        return RoomPic;
    }

    public void setRoomPic(String RoomPic) {
        this.RoomPic = RoomPic;
    }

    public Date getCDate() {
        return CDate;
    }

    public void setCDate(Date CDate) {
        this.CDate = CDate;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }
    /**
     * Wraps the topic for the list that shows it.
     */
    public static TopicWithRoomDisplay newDisplayEntity(TopicWithRoom topic) {
        return new TopicWithRoomDisplayImpl(topic);
    }
}
