/*
 * Holds a device name and a time of a push message, both kept as strings, with getters and
 * setters.
 */
package ucux.entity.push.msg;

public class ReLoginPushMsg {

    public String DevName;
    public String Time;

    public ReLoginPushMsg() {
    }

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
