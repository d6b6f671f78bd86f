package ucux.app.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import ucux.app.browser.v2.BrowserLoadingView;

/**
 * What the in-app browser's page client reports to its screen.
 */
public interface InnerBrowserClientListener extends BrowserLoadingView, BrowserMoreMenuListener {

    /**
     * The page asked the app for something through a link of the app's scheme.
     */
    void resolveJsMethod(WebView view, String schemaUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
