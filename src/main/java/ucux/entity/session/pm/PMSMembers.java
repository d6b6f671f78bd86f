/*
 * Records one member of a chat session: session id, user id, name, picture and a muted flag, plus
 * a nullable Long id of its own.
 */
package ucux.entity.session.pm;

public class PMSMembers {

    /**
     * Null until set, unlike the primitive PMSID and UID, which default to 0.
     */
    private Long id;
    private long PMSID;
    private long UID;
    private String Name;
    private String Pic;
    /** Muted in the chat by its owner. */
    private boolean IsForbidden;


    public PMSMembers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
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

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    /**
     * Uses a get prefix for a boolean, unlike the is getters in most of these classes.
     */
    public boolean getIsForbidden() {
        return IsForbidden;
    }

    public void setIsForbidden(boolean IsForbidden) {
        this.IsForbidden = IsForbidden;
    }
}
