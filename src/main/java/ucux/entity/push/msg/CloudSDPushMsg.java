/*
 * Holds the SDID of a push message as a public field, with a getter and setter.
 */
package ucux.entity.push.msg;

public class CloudSDPushMsg {

    public long SDID;

    public CloudSDPushMsg() {
    }

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }
}
