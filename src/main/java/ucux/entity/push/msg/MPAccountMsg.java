/*
 * Holds the MPActID of a push message as a public long, with accessors.
 */
package ucux.entity.push.msg;

public class MPAccountMsg {

    public long MPActID;

    public MPAccountMsg() {
    }

    public long getMPActID() {
        return MPActID;
    }

    public void setMPActID(long MPActID) {
        this.MPActID = MPActID;
    }
}
