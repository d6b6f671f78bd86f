/*
 * Holds only the id of a group type, GTypeID, with its getter and setter.
 */
package ucux.entity.relation.contact;

public class GroupType {

    private long GTypeID;


    public GroupType() {
    }

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }
}
