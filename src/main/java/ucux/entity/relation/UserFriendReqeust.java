/*
 * Holds a friend request: the other user's id FUID, the request id, a picture, a title, a message,
 * and the Scene and Status int codes. All fields are private and exposed only through getters and
 * setters. Strings stay null and numbers stay 0 until they are set.
 */
package ucux.entity.relation;

public class UserFriendReqeust {

    private long FUID;
    private long ReqID;
    private String Pic;
    private String Title;
    private String Msg;
    /**
     * Scene and Status are plain ints, and this class does not interpret their values.
     */
    private int Scene;
    private int Status;

    public UserFriendReqeust() {
    }

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public long getReqID() {
        return ReqID;
    }

    public void setReqID(long ReqID) {
        this.ReqID = ReqID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getScene() {
        return Scene;
    }

    public void setScene(int Scene) {
        this.Scene = Scene;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
