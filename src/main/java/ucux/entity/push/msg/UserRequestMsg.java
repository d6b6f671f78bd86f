/*
 * Holds the BID id of a push message as a public field, with a getter and setter.
 */
package ucux.entity.push.msg;

public class UserRequestMsg {

    public long BID;

    public UserRequestMsg() {
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }
}
