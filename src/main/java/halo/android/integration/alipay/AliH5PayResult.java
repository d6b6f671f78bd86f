package halo.android.integration.alipay;

/** How an Alipay H5 payment ended, and the merchant page to return to. */
public class AliH5PayResult {

    private final String resultCode;
    private final String returnUrl;

    public AliH5PayResult(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
