package ucux.app.browser.v2;

/**
 * A browser screen that shows its page as loading until told it is done.
 */
public interface BrowserLoadingView {

    void onBrowserLoadFinished();
}
