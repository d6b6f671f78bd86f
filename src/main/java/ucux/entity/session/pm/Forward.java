/*
 * Holds a head picture string, a name, a user id, a session id, a chat room id and a content
 * string as plain properties.
 */
package ucux.entity.session.pm;

public class Forward {

    private String Head;
    private String Name;
    private long UID;
    /**
     * Public, unlike the other fields, so it can be read or set directly as well as through
     * getPMSID and setPMSID.
     */
    public long PMSID;
    private long ChatRoomID;
    private String Cont;

    public Forward() {
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String Head) {
        this.Head = Head;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public long getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(long ChatRoomID) {
        this.ChatRoomID = ChatRoomID;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }
}
