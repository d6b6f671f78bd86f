/*
 * Intercepts WebView navigation and downloads for the in-app browser. shouldOverrideUrlLoading
 * routes each URL: phone and .apk links go to the system browser, URLs that UriResolver converts
 * to an app scheme go to preResolveSchemeUrl, and web URLs go through Alipay and then WeChat
 * H5-pay interception. preResolveSchemeUrl answers getappinfo and getpush requests through a
 * JavaScript callback and passes every other scheme URL to the listener's resolveJsMethod. On each
 * page start, query parameters of the new URL set the WebView cache mode and, unless
 * setIsCheckMenuType(false) was called, the more-menu type. Page events go to the listener when
 * one is set, otherwise to WebViewClient defaults.
 */
package ucux.app.browser;

import andme.lang.StringsKm;

import andmy.integration.wx.WxPay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import halo.android.integration.alipay.AliH5PayCallback;
import halo.android.integration.alipay.AliH5PayResult;
import halo.android.integration.alipay.AliPay;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.managers.uri.UriBsHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.core.content.CoreIntent;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.lib.configs.UriConfig;

public class InnerBrowserClient extends WebViewClient implements DownloadListener {

    static final String TAG = "InnerBrowserClient";
    WebView mWebView;
    Activity mActivity;
    InnerBrowserClientListener mListener;
    /**
     * Passed to WeChat H5-pay interception as the pay domain for URLs that Alipay does not claim.
     */
    private static final String URL_WX_H5_PAY_DOMAIN = "https://pay.sample-app.example";

    public InnerBrowserClient(Activity activity, WebView webView, InnerBrowserClientListener listener) {
        this.mWebView = webView;
        this.mActivity = activity;
        this.mListener = listener;
    }


    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            Log.d(TAG, "shouldOverrideUrlLoading:URL= " + url);
            // The lowercase copy is used only for matching; the original url keeps its case for
            // loading and intents.
            String u = url.toLowerCase();
            // "tel:" is matched anywhere in the URL, and ".apk" only at the very end.
            if (u.contains("tel:") || u.endsWith(".apk")) {
                CoreIntent.startIntentForUrlBySystemBrowser(view.getContext(), url);
            } else {
                String schemaUrl = UriResolver.INSTANCE.trySwitch(url);
                if (StringsKm.isNullOrEmptyJava(schemaUrl)) {
                    if (u.startsWith("www")) {
                        url = "http://" + url;
                        u = "http://" + u;
                    }
                    // The "http" prefix also covers https.
                    if (u.startsWith("http") || u.startsWith("ftp")) {
                        //H5 支付拦截
                        AliPay.h5PayUrlIntercept(mActivity, url, new AliH5PayCallback() {
                            @Override
                            public void onPayResult(AliH5PayResult aliH5PayResult) {
                                // The page is redirected only when Alipay returns a non-empty
                                // return URL.
                                String url = null;
                                if (aliH5PayResult != null) {
                                    url = aliH5PayResult.getReturnUrl();
                                }
                                if (!TextUtils.isEmpty(url)) {
                                    view.loadUrl(url);
                                }
                            }

                            @Override
                            public void onNotAliH5PayResult(String s) {
                                WxPay.h5PayUrlIntercept(s, URL_WX_H5_PAY_DOMAIN, view);
                            }
                        });
                    } else {
                        //非浏览器处理内容：有可能能打开本地的app
                        Log.i(TAG, "非浏览器处理内容：" + url);
                        // Other non-web schemes are launched only when WxPay recognises them; the
                        // rest are still consumed by the true return below.
                        if (WxPay.isH5PaySchema(url)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                        }
                    }
                } else {
                    preResolveSchemeUrl(view, url, schemaUrl);
                }
            }
            // Returning true cancels WebView's own load for every branch above, so a web URL is
            // loaded only through the pay interception callbacks.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            view.loadUrl(url);
            return false;
        }
    }


    /**
     * 特定 UXURI URL 重置url
     */
    private void shouldOverrideSchemaUrlLoadingWithSchema(WebView view, String url, String schema) throws UnsupportedEncodingException {
        int start = url.toLowerCase().indexOf(schema);
        String subUrl;
        if (start == 0) {
            subUrl = url;
        } else {
            subUrl = url.substring(start);
        }
        String allSchema = UriConfig.SCHEMA + subUrl.substring(schema.length());
        preResolveSchemeUrl(view, url, allSchema);
    }

    private void shouldOverrideSchemaUrlLoading(WebView view, String url) throws UnsupportedEncodingException {
        // Everything from the first occurrence of UriConfig.SCHEMA onward is used unchanged as the
        // scheme URL.
        int start = url.toLowerCase().indexOf(UriConfig.SCHEMA);
        String subUrl;
        if (start == 0) {
            subUrl = url;
        } else {
            subUrl = url.substring(start);
        }
        preResolveSchemeUrl(view, url, subUrl);
    }


    /**
     * 预处理URL，针对不同的URL 进行不同处理
     *
     * @param schemaUrl 转换后的 scheme 地址
     */
    private void preResolveSchemeUrl(final WebView webView, final String url, final String schemaUrl) {
        final Uri uri = Uri.parse(schemaUrl);
        // The host of the scheme URL names the requested command.
        final String host = uri.getHost();
        if ("getappinfo".equalsIgnoreCase(host)) {
            // 获取 AppInfo
            String targetUrl = url;
            // When the page's current URL is known, it is used for the trust check. Trust is
            // therefore judged on the page that made the call.
            if (!StringsKm.isNullOrEmptyJava(webView.getUrl())) {
                targetUrl = webView.getUrl();
            }
            Log.d(TAG, "目标地址发起请求获取Token URL=" + targetUrl);
            final String finalTargetUrl = targetUrl;

            // The trust result feeds getAppInfo, and a null result counts as untrusted.
            BrowserBiz.INSTANCE.isTrustUrlAsync(finalTargetUrl)
                    .map(new Func1<Boolean, String>() {
                        @Override
                        public String call(Boolean isTrustUrl) {
                            Log.d(TAG, "目标地址发起请求获取Token 是否是可信地址：" + isTrustUrl);
                            return BrowserBiz.INSTANCE.getAppInfo(UXApp.instance(), isTrustUrl != null && isTrustUrl);
                        }
                    })
                    .compose(new ApiScheduler<String>())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String rtnVal) {
                            // The callback name comes from the scheme URI, not from the page URL.
                            String callback = uri.getQueryParameter("callback");
                            checkResultForResolve(webView, schemaUrl, callback, rtnVal);

                            Log.d(TAG, "目标地址发起请求获取Token rtnVal：" + rtnVal);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            // On an error the page still gets an answer, built as for an untrusted
                            // page.
                            String rtnVal = BrowserBiz.INSTANCE.getAppInfo(UXApp.instance(), false);
                            String callback = uri.getQueryParameter("callback");
                            checkResultForResolve(webView, schemaUrl, callback, rtnVal);

                            Log.d(TAG, "目标地址发起请求获取Token rtnVal：" + rtnVal);
                        }
                    });

        }
        //获取推送标识
        else if ("getpush".equalsIgnoreCase(host)) {
            // Push information is produced synchronously, with no trust check.
            String rtnVal = BrowserBiz.INSTANCE.getPush(uri);
            String callback = uri.getQueryParameter("callback");
            checkResultForResolve(webView, schemaUrl, callback, rtnVal);
        } else {
            String callback = uri.getQueryParameter("callback");
            // callback 地址为空,call method on client
            checkResultForResolve(webView, schemaUrl, callback, null);
        }
    }

    private void checkResultForResolve(WebView webView, String schemaUrl, String callback, String rtnVal) {
        // callback 地址为空,call method on client
        if (StringsKm.isNullOrEmptyJava(callback) || StringsKm.isNullOrEmptyJava(rtnVal)) {
            callListenerResolveMethod(webView, schemaUrl);
        } else {
            UriBsHelper.jsCallBack(webView, callback, rtnVal);
        }
    }

    private void callListenerResolveMethod(WebView view, String schemaUrl) {
        //调用监听端处理函数
        if (mListener != null) {
            mListener.resolveJsMethod(view, schemaUrl);
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "#onPageStarted");
        try {
            // A failure here is only shown to the user, so listener notification below still
            // happens.
            preCheckOnPageStarted(url);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
        if (mListener != null) {
            mListener.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mListener != null) {
            // onBrowserLoadFinished is called before onPageFinished, and the default handler runs
            // only when there is no listener.
            mListener.onBrowserLoadFinished();
            mListener.onPageFinished(view, url);
        } else
            super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            if (failingUrl.contains("#")) {
                Log.d(TAG, "onReceivedError:failingUrl = " + failingUrl);
                //带 # 的地址加载出错时，改为加载 # 之前的部分
                String[] array = failingUrl.split("#");
                if (array != null && array.length > 0) {
                    view.loadUrl(array[0]);
                }
            }
        } catch (Exception ex) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Defaults to true, so each page start sets the menu type until a caller turns it off.
     */
    private boolean mIsCheckMenuTypeFlag = true;

    static final String URL_TAG_REQUEST_CACHE_POLICY = "requestcachepolicy";

    static final String URL_TAG_BROWSER_MENU_TYPE = "browsermenu";

    public void setIsCheckMenuType(boolean checkMenu) {
        mIsCheckMenuTypeFlag = checkMenu;
    }

    private void preCheckOnPageStarted(String url) {
        Log.d(TAG, "#preCheckOnPageStarted:" + url);
        // The whole URL is lowercased first, so parameter names and values match whatever their
        // case in the page URL.
        Uri u = Uri.parse(url.toLowerCase());
        //检查请求缓存策略
        checkRequestCachePolicy(u);
        //检查是否要设置右上角更多菜单的类型
        checkMoreMenuType(u);
    }

    /**
     * 检查Url 中请求缓存策略类型
     */
    private void checkRequestCachePolicy(Uri u) {
        String rcp = u.getQueryParameter(URL_TAG_REQUEST_CACHE_POLICY);
        setRequestCachePolicy(rcp);
    }

    /**
     * 设置请求缓存策略
     */
    private void setRequestCachePolicy(String rcp) {
        // cache only
        if ("2".equalsIgnoreCase(rcp)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            Log.d(TAG, "RequestCachePolicy:cache-only");
        }
        // no cache
        else if ("1".equalsIgnoreCase(rcp)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            Log.d(TAG, "RequestCachePolicy:no-cache");
        } else {
            // Any other value, including a missing parameter, resets to LOAD_DEFAULT, so a page
            // started without the parameter undoes a policy set for an earlier page.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Log.d(TAG, "RequestCachePolicy:default");
        }
    }


    /**
     * 检查是否要设置右上角更多菜单的类型
     */
    private void checkMoreMenuType(Uri uri) {
        Log.d(TAG, "checkMoreMenuType: checkMenu=" + mIsCheckMenuTypeFlag);
        if (mIsCheckMenuTypeFlag && mListener != null) {
            String menuType = uri.getQueryParameter(URL_TAG_BROWSER_MENU_TYPE);
            if (StringsKm.isNullOrEmptyJava(menuType)) {
                // Without a browsermenu parameter the type falls back to "2", so the listener is
                // told a type on every page start while the flag is on.
                menuType = "2";
            }
            Log.d(TAG, "checkMoreMenuType: menuType=" + menuType);
            mListener.setMoreMenuType(menuType);
        }
    }


    public void callHiddenWebViewMethod(String name) {
        if (mWebView != null) {
            try {
                Method method;
                // getMethod finds only public no-argument methods by name; a missing name or
                // failing call is printed and otherwise ignored.
                method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            // The download URL is handed to another app as a view intent; a failure, such as no
            // app handling it, is shown to the user.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }
}
