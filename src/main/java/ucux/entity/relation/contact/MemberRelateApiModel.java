/*
 * Carries a member id MID and a group id GID together with the group's picture and name, the
 * member's name and an int field ST. Fields are public and also have getters and setters, so they
 * can be reached either way.
 */
package ucux.entity.relation.contact;

public class MemberRelateApiModel {

    public long MID;
    public long GID;
    public int ST;
    public String GPic;
    public String GName;
    public String MName;

    public MemberRelateApiModel() {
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

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String GPic) {
        this.GPic = GPic;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }
}
