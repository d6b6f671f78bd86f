/*
 * Describes one tag of a user: its id, owner UID, name, kind and an extra string.
 */
package ucux.entity.relation.user;

public class UserTag {

    private long UID;

    /**
     * UserTagID, Name and Type are public, so they can be changed directly as well as through
     * their accessors; both routes reach the same field.
     */
    public long UserTagID;
    private String StringExtra;
    public String Name;
    /** The tag's kind on the server; a tag the user types in is 1. */
    public int Type;

    public UserTag() {
    }

    public long getUserTagID() {
        return UserTagID;
    }

    public void setUserTagID(long UserTagID) {
        this.UserTagID = UserTagID;
    }

    public String getStringExtra() {
        return StringExtra;
    }

    public void setStringExtra(String StringExtra) {
        this.StringExtra = StringExtra;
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

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
