/*
 * Holds the group id and the InfoID of a push message as public long fields, each also reachable
 * through a getter and setter.
 */
package ucux.entity.push.msg;

public class InfoPushMsg {

    public long GID;
    public long InfoID;

    public InfoPushMsg() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getInfoID() {
        return InfoID;
    }

    public void setInfoID(long InfoID) {
        this.InfoID = InfoID;
    }
}
