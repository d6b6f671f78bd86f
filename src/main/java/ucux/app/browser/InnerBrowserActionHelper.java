/*
 * Interprets in-page commands sent as app-scheme URIs whose host is "webview", dispatching on the
 * "action" query parameter. run drives the WebView directly for navigation, reload, link copying
 * and cache clearing, closes the Activity for "close", and forwards title, menu, share, header and
 * back-button commands to the InnerBrowserActionListener when one is set. Action names are
 * compared ignoring case, and an unknown or missing action does nothing. genAction builds a
 * command URI in the same shape that run accepts.
 */
package ucux.app.browser;

import andme.lang.StringsKm;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import ucux.app.managers.uri.UriBsHelper;
import ucux.core.content.CoreIntent;
import ucux.frame.biz.CommonBiz;
import ucux.frame.util.AppUtil;
import ucux.lib.configs.JsConfig;

/**
 * Description ：公用URL处理
 */
public class InnerBrowserActionHelper {
    /**
     * 关闭
     */
    public static final String ACTION_CLOSE = "close";
    /**
     * 后退
     */
    public static final String ACTION_BACK = "back";
    /**
     * 后退控件显示控制
     */
    public static final String ACTION_BACK_BTN = "backbtn";
    /**
     * 前进
     */
    public static final String ACTION_AHEAD = "ahead";
    /**
     * 刷新
     */
    public static final String ACTION_REFRESH = "refresh";
    /**
     * 复制
     */
    public static final String ACTION_COPY_LINK = "copylink";
    /**
     * 清除缓存
     */
    public static final String ACTION_CLEAR_CACHE = "clearcache";
    /**
     * 转发
     */
    public static final String ACTION_FORWARD = "forward";
    /**
     * webview设置标题
     */
    public static final String ACTION_SET_TITLE = "setTitle";
    /**
     * webview设置右上角菜单
     */
    public static final String ACTION_SET_MENU = "setMenu";
    /**
     * webview打开系统浏览器
     */
    public static final String ACTION_OPEN_SYS_WEB_BROWSER = "sysBrowser";
    /**
     * 页头显示与隐藏
     */
    public static final String ACTION_HEADER_VISIBILITY = "header";


    public static final String MENU_AHEAD = "前进";
    public static final String MENU_BACK = "后退";
    public static final String MENU_REFRESH = "刷新";
    public static final String MENU_FORWORD = "转发/分享";
    public static final String MENU_SYS_BROWSER = "浏览器打开";
    public static final String MENU_COPY = "复制";
    public static final String MENU_CLEAR_CACHE = "清除缓存";

    /**
     * Used to finish the screen, reach the clipboard and show toasts.
     */
    Activity mActivity;
    InnerBrowserActionListener mCallBack;

    public InnerBrowserActionHelper(Activity activty, InnerBrowserActionListener listener) {
        this.mActivity = activty;
        this.mCallBack = listener;
    }

    public void run(Uri uri, WebView webView) {
        String host = uri.getHost();
        // Any other host is ignored, so only URIs of the form SCHEMA + "webview?..." have an
        // effect.
        if (StringsKm.isNullOrEmptyJava(host) || !"webview".equalsIgnoreCase(host)) {
            return;
        }

        // A missing action is null, and equalsIgnoreCase(null) is false for every branch, so
        // nothing runs.
        String action = uri.getQueryParameter("action");
        //关闭当前浏览器页签
        if (ACTION_CLOSE.equalsIgnoreCase(action)) {
            mActivity.finish();
        }
        //后退
        else if (ACTION_BACK.equalsIgnoreCase(action)) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        //前进
        else if (ACTION_AHEAD.equalsIgnoreCase(action)) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
        //刷新
        else if (ACTION_REFRESH.equalsIgnoreCase(action)) {
            webView.reload();
        }
        //复制
        else if (ACTION_COPY_LINK.equalsIgnoreCase(action)) {
            AMDevice.copyToClipboard(mActivity, webView.getUrl());
            AppUtil.showToast(mActivity, "已复制.");
        }
        //清除缓存
        else if (ACTION_CLEAR_CACHE.equalsIgnoreCase(action)) {
            UriBsHelper.clearWebViewCache(mActivity, webView);
            AppUtil.showToast(mActivity, "已清除.");
        }
        //设置标题
        else if (ACTION_SET_TITLE.equalsIgnoreCase(action)) {
            String title = uri.getQueryParameter("title");
            if (mCallBack != null) {
                mCallBack.setBrowserTitle(title);
            }
        }

        //设置右上角菜单
        else if (ACTION_SET_MENU.equalsIgnoreCase(action)) {
            // The parameter name is "Level" with a capital L, and getQueryParameter matches names
            // case-sensitively; an empty level returns without notifying the listener.
            String type = uri.getQueryParameter("Level");
            if (StringsKm.isNullOrEmptyJava(type)) {
                return;
            }
            if (mCallBack != null) {
                mCallBack.setMoreMenuType(type);
            }
        }
        //转发、分享
        else if (ACTION_FORWARD.equalsIgnoreCase(action)) {
            if (mCallBack != null) {
                mCallBack.doShareMenuAction(webView);
            }
        }
        //系统浏览器打开
        else if (ACTION_OPEN_SYS_WEB_BROWSER.equalsIgnoreCase(action)) {
            // The current page URL gets the app-name parameter added before it is handed to the
            // system browser.
            String url = CommonBiz.INSTANCE.wrapAppEnNameParamForOutletUrl(webView.getUrl());
            CoreIntent.startIntentForUrlBySystemBrowser(mActivity, url);
        } else if (ACTION_HEADER_VISIBILITY.equalsIgnoreCase(action)) {
            String hide = uri.getQueryParameter("hide");
            if (mCallBack != null) {
                boolean visible = true;
                // Only the exact value "1" hides the header; a missing value or any other value
                // shows it.
                if (!StringsKm.isNullOrEmptyJava(hide) && "1".equals(hide)) {
                    visible = false;
                }
                mCallBack.setHeaderVisible(visible);
            }
        }
        //设置返回按钮显示与隐藏
        else if (ACTION_BACK_BTN.equalsIgnoreCase(action)) {
            //0- 始终显示  1- 始终隐藏
            String hide = uri.getQueryParameter("hide");
            // Any value other than "0" or "1", including a missing one, becomes
            // BACK_BTN_FORCE_SHOW, so this path never passes BACK_BTN_FORCE_CANCEL to the
            // listener.
            if (TextUtils.isEmpty(hide) || (!"1".equalsIgnoreCase(hide) && !"0".equalsIgnoreCase(hide))) {
                hide = InnerBrowserActionListener.BACK_BTN_FORCE_SHOW;
            }
            if (mCallBack != null) {
                mCallBack.setBackBtnForceFlag(hide);
            }
        }
    }


    public static String genAction(String action) {
        // For example, genAction("refresh") yields JsConfig.SCHEMA + "webview?action=refresh",
        // which run then treats as a reload.
        return JsConfig.SCHEMA + "webview?action=" + action;
    }
}
