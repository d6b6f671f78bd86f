/*
 * Holds the PID, UID and GID ids of a group push message. Unlike AlbumMsg, its fields are private
 * and can be reached only through the getters and setters.
 */
package ucux.entity.push.msg;

public class GroupPushMsg {

    private long PID;
    private long UID;
    private long GID;

    public GroupPushMsg() {
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }
}
