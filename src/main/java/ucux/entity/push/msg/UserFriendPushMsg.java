/*
 * Holds the PID, UID and FUID ids of a push message. PID and UID are private and reached only
 * through their accessors, while FUID is also public.
 */
package ucux.entity.push.msg;

public class UserFriendPushMsg {

    private long PID;
    private long UID;
    public long FUID;

    public UserFriendPushMsg() {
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

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }
}
