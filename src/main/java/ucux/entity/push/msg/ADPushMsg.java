/*
 * Holds the ADID of a push message as a public field, with a getter and setter.
 */
package ucux.entity.push.msg;

public class ADPushMsg {

    public long ADID;

    public ADPushMsg() {
    }

    public long getADID() {
        return ADID;
    }

    public void setADID(long ADID) {
        this.ADID = ADID;
    }
}
