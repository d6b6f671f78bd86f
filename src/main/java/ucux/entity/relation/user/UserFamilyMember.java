package ucux.entity.relation.user;

/**
 * One member of the user's family as Sns/GetUserFamilies gives it: a child (ChildMID 0) or a parent of
 * the child whose MID is its ChildMID.
 */
public class UserFamilyMember {

    private long MID;
    private long GID;
    private long UID;
    private String Name;
    private String GName;
    private String Pic;
    private long ChildMID;

    public UserFamilyMember() {
    }

    public long getMID() {
        return MID;
    }

    public void setMID(long MID) {
        this.MID = MID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /** The name of the child's class (group). */
    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public long getChildMID() {
        return ChildMID;
    }

    public void setChildMID(long ChildMID) {
        this.ChildMID = ChildMID;
    }
}
