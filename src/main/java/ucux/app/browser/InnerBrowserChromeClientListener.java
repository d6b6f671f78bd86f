/*
 * Receives page titles, file-chooser requests in single-Uri and Uri-array forms, and full-screen
 * views to attach or detach, alongside BrowserLoadingView's callbacks.
 */
package ucux.app.browser;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import ucux.app.browser.v2.BrowserLoadingView;

public interface InnerBrowserChromeClientListener extends BrowserLoadingView {

    void onReceiveTitle(String title);

    void onReceiveFileChoose(ValueCallback<Uri> uploadMsg);

    void onReceiveFileChooseAboveL(ValueCallback<Uri[]> filePathCallback);

    void attachFullScreenView(View view);

    void detachFullScreenView(View view);
}
