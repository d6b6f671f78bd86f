package ucux.entity.base;

public class WxPayOrderSign {


    public WxPayOrderSign() {
    }
}
