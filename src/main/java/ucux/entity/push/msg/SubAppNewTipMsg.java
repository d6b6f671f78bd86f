/*
 * Holds the SubAppID of a push message in a private field that is reachable only through its
 * accessors.
 */
package ucux.entity.push.msg;

public class SubAppNewTipMsg {

    private long SubAppID;

    public SubAppNewTipMsg() {
    }

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long SubAppID) {
        this.SubAppID = SubAppID;
    }
}
