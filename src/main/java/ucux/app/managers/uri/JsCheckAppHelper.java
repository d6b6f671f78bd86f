/*
 * Tells a WebView page whether an app package is installed. run reads pkg from the Uri given to
 * setData and looks it up with PackageManager. It then passes "1", "0" or "-1" to the JavaScript
 * function named by the callback parameter through UriBsHelper.jsCallBack. setData must come
 * before run.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

//参数：pkg={包名}&callback={函数名}

//callback回调的字符串
//1：已安装
//0：未安装
//-1：异常

public class JsCheckAppHelper {

    Activity mActivity;
    WebView mWebView;

    public JsCheckAppHelper(Activity activity, WebView web) {
        mActivity = activity;
        mWebView = web;
    }

    Uri mUri;

    public void setData(Uri uri) {
        mUri = uri;
    }

    public void run() {
        // Without a Uri, run throws instead of answering the page.
        if (mUri == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        String pkg = mUri.getQueryParameter("pkg");
        if (StringsKm.isNullOrEmptyJava(pkg)) {
            callBackResult("-1");
        } else {
            if (isPkgInstalled(pkg)) {
                callBackResult("1");
            } else {
                callBackResult("0");
            }
        }
    }

    private boolean isPkgInstalled(String pkg) {
        PackageInfo p = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. The catch
            // leaves p null, so the result is false and the page receives "0".
            p = mActivity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (p == null)
            return false;
        else
            return true;
    }

    void callBackResult(String result) {
        // The callback name is read from the same Uri on every answer. An empty pkg still produces
        // a callback, with "-1".
        String callBackMethod = mUri.getQueryParameter("callback");
        UriBsHelper.jsCallBack(mWebView, callBackMethod, result);
    }
}
