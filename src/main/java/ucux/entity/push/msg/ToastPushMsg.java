/*
 * Holds the Tips text of a push message as a public field, with a getter and setter.
 */
package ucux.entity.push.msg;

public class ToastPushMsg {

    public String Tips;

    public ToastPushMsg() {
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String Tips) {
        this.Tips = Tips;
    }
}
