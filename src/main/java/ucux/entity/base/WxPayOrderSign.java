/*
 * Seven public String fields with no accessors; on a new instance all of them are null.
 */
package ucux.entity.base;

public class WxPayOrderSign {
    public String WxAppID;
    public String WxMchID;
    public String WxPrePayID;
    public String WxPackage;
    public String WxNonceStr;
    public String TimeStamp;
    public String WxSign;


    public WxPayOrderSign() {
    }
}
