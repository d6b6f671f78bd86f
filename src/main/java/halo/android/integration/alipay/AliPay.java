package halo.android.integration.alipay;

import android.app.Activity;

/**
 * Alipay H5 payments in the in-app browser. The Alipay SDK that turns an H5 cashier page into a
 * payment in the Alipay app is not available here, so an Alipay cashier page is answered as not
 * paid (result code "6001", user cancelled); any other page is handed back to the caller.
 */
public final class AliPay {

    /** The result code of a payment that was not made. */
    public static final String RESULT_NOT_PAID = "6001";

    private AliPay() {
    }

    /** True for the pages of the Alipay H5 cashier. */
    public static boolean isAliH5PayUrl(String url) {
        if (url == null) return false;
        String u = url.toLowerCase();
        return u.startsWith("alipays://") || u.contains("mclient.alipay.com") || u.contains("mapi.alipay.com/gateway.do");
    }

    public static void h5PayUrlIntercept(Activity activity, String url, AliH5PayCallback callback) {
        if (!isAliH5PayUrl(url)) {
            callback.onNotAliH5PayResult(url);
            return;
        }
        callback.onPayResult(new AliH5PayResult(RESULT_NOT_PAID, null));
    }
}
