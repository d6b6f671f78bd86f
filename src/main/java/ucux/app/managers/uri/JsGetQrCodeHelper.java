/*
 * Launches a QR-code scan for a web page and, once the scan returns, hands the scanned text to the
 * JavaScript function named in the request URI's "callback" query parameter. Callers call setData,
 * then run, and later forward the host's activity result to onActivityResult. The stored URI is
 * state shared between starting the scan and handling its result.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import ucux.app.utils.PBIntentUtl;
import ucux.frame.util.AppUtil;

public class JsGetQrCodeHelper {
    SchemaTarget mSchemaContext;
    WebView mWebView;

    public JsGetQrCodeHelper(SchemaTarget context, WebView w) {
        mSchemaContext = context;
        mWebView = w;
    }

    Uri mUri;

    public void setData(Uri uri) {
        mUri = uri;
    }

    public void run() {
        // A missing URI is rejected before the scanner starts, because the callback name can only
        // be read from it later.
        if (mUri == null)
            throw new IllegalArgumentException("参数不能为空");
        final Intent intent = PBIntentUtl.intentForGetQRCodeScan(mSchemaContext.getContext());
        mSchemaContext.startActivityForResult(intent, REQUEST_SCAN);
    }

    /**
     * Request code that marks a result as this helper's scan, so results from other requests pass
     * through unhandled.
     */
    private static final int REQUEST_SCAN = 0x9703;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_SCAN:
                try {
                    // Without a URI there is no callback name, so the scan result is dropped.
                    if (mUri == null)
                        return;
                    String callbackScript = mUri.getQueryParameter("callback");
                    if (!StringsKm.isNullOrEmptyJava(callbackScript)) {
                        String result = data.getStringExtra("result");

                        UriBsHelper.jsCallBack(mWebView, callbackScript, result);
                    }
                } catch (Exception e) {
                    // Callback failures are printed and shown to the user rather than thrown back
                    // to the caller.
                    e.printStackTrace();
                    AppUtil.showExceptionMsg(mSchemaContext.getContext(), e);
                }
                break;
        }
    }
}
