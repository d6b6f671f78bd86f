/*
 * Receives the title, header, share and back-button commands from InnerBrowserActionHelper;
 * back-button flags are "0" show, "1" hide, "-1" cancel.
 */
package ucux.app.browser;

import android.webkit.WebView;

/**
 * Description ：公用动作设置回调接口
 */
public interface InnerBrowserActionListener extends BrowserMoreMenuListener {

    void setBrowserTitle(String title);

    void setHeaderVisible(boolean visible);

    void doShareMenuAction(WebView webView);

    String BACK_BTN_FORCE_SHOW = "0";
    String BACK_BTN_FORCE_HIDE = "1";
    String BACK_BTN_FORCE_CANCEL = "-1";

    void setBackBtnForceFlag(String flag);
}
