/*
 * Holds the PID, UID, GID and MID ids of a member push message. PID and UID are private and
 * reached only through their accessors. GID and MID are public, so they can also be read or set
 * directly.
 */
package ucux.entity.push.msg;

public class MemberPushMsg {

    private long PID;
    private long UID;
    public long GID;
    public long MID;

    public MemberPushMsg() {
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

    public long getMID() {
        return MID;
    }

    public void setMID(long MID) {
        this.MID = MID;
    }
}
