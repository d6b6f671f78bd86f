/*
 * Holds a push message's ST flag and DT string as public fields, each also exposed by a getter and
 * setter.
 */
package ucux.entity.push.msg;

public class AppLogMsg {

    public boolean ST;
    public String DT;

    public AppLogMsg() {
    }

    public boolean isST() {
        return ST;
    }

    public void setST(boolean ST) {
        this.ST = ST;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }
}
