/*
 * Holds the group id GID of a push message as a public field, with accessors.
 */
package ucux.entity.push.msg;

public class AlbumMsg {

    public long GID;

    public AlbumMsg() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }
}
