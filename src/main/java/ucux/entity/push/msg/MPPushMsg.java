/*
 * Holds four public values of a push message: Ver and SD as ints, and MsgID and MPActID as longs.
 * Each is also reachable through a getter and setter, and any value that is not set stays 0.
 */
package ucux.entity.push.msg;

public class MPPushMsg {

    public int Ver;

    public int SD;

    public long MsgID;

    public long MPActID;


    public MPPushMsg() {
    }

    public long getMPActID() {
        return MPActID;
    }

    public void setMPActID(long MPActID) {
        this.MPActID = MPActID;
    }

    public long getMsgID() {
        return MsgID;
    }

    public void setMsgID(long MsgID) {
        this.MsgID = MsgID;
    }

    public int getSD() {
        return SD;
    }

    public void setSD(int SD) {
        this.SD = SD;
    }

    public int getVer() {
        return Ver;
    }

    public void setVer(int Ver) {
        this.Ver = Ver;
    }
}
