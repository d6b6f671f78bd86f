/*
 * Holds a Sign string and an int PayType as public fields that also have getters and setters.
 */
package ucux.entity.base;

public class PayOrderSign {

    public String Sign;
    public int PayType;

    public PayOrderSign() {
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }
}
