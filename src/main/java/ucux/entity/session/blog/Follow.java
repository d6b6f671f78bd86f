/*
 * Records one followed user by follow id, user id, name and picture.
 */
package ucux.entity.session.blog;

public class Follow {

    /**
     * Primitive long, so an unset value reads as 0 rather than null.
     */
    private long FollowID;

    private long UID;

    private String UName;

    private String UPic;

    /**
     * A nullable Long kept apart from FollowID; it stays null until set, while the long fields
     * default to 0.
     */
    private Long id;


    public Follow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFollowID() {
        return FollowID;
    }

    public void setFollowID(long FollowID) {
        this.FollowID = FollowID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }
}
