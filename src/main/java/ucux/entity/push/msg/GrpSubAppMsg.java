/*
 * Holds the group id GID of a push message as a public field, with a getter and setter.
 */
package ucux.entity.push.msg;

public class GrpSubAppMsg {

    public long GID;

    public GrpSubAppMsg() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }
}
