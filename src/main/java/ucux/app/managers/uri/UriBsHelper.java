/*
 * Static helpers that drive a WebView from app-handled URIs: they call page JavaScript with
 * escaped string arguments, parse shared page content, clear cookies and cache, start a follow
 * flow and schedule a delayed refresh of function controls. Any callback name taken from a URI or
 * caller is checked against an identifier pattern before it is placed in a javascript: URL.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.WebPageContent;
import ucux.frame.api.SnsApi;
import ucux.lib.convert.FastJsonKt;

public class UriBsHelper extends UriHelper {
    /**
     * Matches dotted identifier paths such as "app.onScan" or "$cb". Text with parentheses,
     * spaces, quotes or semicolons fails, so only a function reference can come before the call
     * parentheses.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    public static void jsCallBack(WebView w, String script, String args) {
        if (StringsKm.isNullOrEmptyJava(script) || w == null)
            return;
        // A name that fails the pattern is dropped silently, and no script runs.
        if (!isJsFunctionName(script))
            return;
        // escape the argument so it stays inside the single-quoted JS string literal
        String safeArgs = StringsKm.isNullOrEmptyJava(args) ? "" : args.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Example: script "app.done" with args "it's" loads javascript:app.done('it\'s'). Empty or
        // null args give ''.
        w.loadUrl("javascript:" + script + "('" + safeArgs + "')");
    }

    /**
     * Returns null unless data is text not starting with "http" (case-insensitive) that parses to
     * content with a non-empty title and thumbnail. A parse exception is printed, and the
     * still-null value is returned.
     */
    public static WebPageContent getWebPageFromWebBrowser(String data) {
        WebPageContent webPageContent = null;
        try {
            if (!StringsKm.isNullOrEmptyJava(data) && !data.toLowerCase().startsWith("http"))
                webPageContent = FastJsonKt.toObject(data, WebPageContent.class);
            if (webPageContent == null || StringsKm.isNullOrEmptyJava(webPageContent.getTitle())
                    || StringsKm.isNullOrEmptyJava(webPageContent.getThumbImg()))
                return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return webPageContent;
    }

    public static void jsGetContent(WebView w, Uri uri) {
        String scriptCall = uri.getQueryParameter("contentjscall");
        if (StringsKm.isNullOrEmptyJava(scriptCall) || !isJsFunctionName(scriptCall))
            return;
        // The argument passed is the literal text "insight.getPluginContent", not a value computed
        // here.
        w.loadUrl(String.format("javascript:%s('%s')", scriptCall, "insight.getPluginContent"));
    }

    public static void jsShareWebContent(WebView w, String script) {
        // The script goes in unescaped as the argument expression. If evaluating it throws, the
        // fallback passes the current page URL as a quoted string. A null URL becomes the text
        // "null".
        w.loadUrl("javascript:try{" + "insight.ShareWebPageContent" + "(" + script + ");}catch(e){" + "insight.ShareWebPageContent" + "('" + escapeJsString(String.valueOf(w.getUrl())) + "');}");
    }

    /**
     * Line and paragraph separators are escaped too, because a raw one would end a JavaScript
     * string literal.
     */
    private static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void jsFollowMp(Activity at, WebView w, Uri uri) {
        final JsFollowMpHelper followHelper = new JsFollowMpHelper(at, w);
        followHelper.setData(uri);
        followHelper.run();
    }

    public static void clearWebViewCache(Activity at, WebView w) {
        // The sync manager instance must exist before getInstance().sync() is called below.
        CookieSyncManager.createInstance(at);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        w.clearCache(true);
    }

    public static void syncFuncControl(Context context, Uri uri) {
        // Delay in milliseconds from the "delay" parameter. A missing or unparsable value leaves
        // it at 0, so the refresh starts at once.
        long delay = 0;
        String delayString = uri.getQueryParameter("delay");
        if (!StringsKm.isNullOrEmptyJava(delayString)) {
            try {
                delay = Long.parseLong(delayString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        };
        // The timer emits once after the delay, then the refresh call runs on ApiScheduler's
        // threads. Its result is ignored, and errors are only printed.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override
                    public Observable<?> call(Long aLong) {
                        return SnsApi.updateAllFuncControlAsync();
                    }
                })
                .compose(new ApiScheduler<>())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, onError);
    }
}
