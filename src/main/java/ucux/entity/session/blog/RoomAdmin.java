/*
 * Describes one administrator of a room by user id, name and picture, with a flag for whether that
 * user is the creator.
 */
package ucux.entity.session.blog;

public class RoomAdmin {

    private long UID;
    private String UPic;
    private String UName;
    /**
     * Primitive boolean, so it stays false until setCreator(true) is called.
     */
    private boolean Creator;

    public RoomAdmin() {
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public boolean isCreator() {
        return Creator;
    }

    public void setCreator(boolean Creator) {
        this.Creator = Creator;
    }
}
