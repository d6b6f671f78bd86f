package halo.android.integration.alipay;

/** The outcome of handing a browser url to {@link AliPay}. */
public interface AliH5PayCallback {
    /** The url was an Alipay payment; [result] tells how it ended. */
    void onPayResult(AliH5PayResult result);

    /** The url was not an Alipay payment; the caller loads it. */
    void onNotAliH5PayResult(String url);
}
