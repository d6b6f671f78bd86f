/*
 * Follows a subscription account for a WebView page. run checks that the Uri host is "followmp",
 * and followMpAsync parses accountid and calls MpApi.followMPAccountAsync. MPBiz applies the
 * returned data inside map, before the ApiScheduler transformer. The page's callback then receives
 * a JSON ApiResult with ret 0 on success, or ret 5 plus a friendly message on failure, and a toast
 * is shown. isRuning drops further requests while one is in flight.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.biz.MPBiz;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.api.MpApi;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;

public class JsFollowMpHelper {

    Activity mActivity;
    WebView mWebView;
    /**
     * Set only after the parameters pass validation, so a bad accountid never locks the helper.
     * Both the success and error handlers reset it.
     */
    boolean isRuning = false;

    public JsFollowMpHelper(final Activity activity, WebView webView) {
        this.mActivity = activity;
        mWebView = webView;
    }

    Uri mUri;

    public void setData(Uri uri) {
        mUri = uri;
    }

    public void run() {
        if (mUri == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        String host = mUri.getHost();
        // The host comparison ignores case, so "FollowMP" is accepted.
        if (!"followmp".equalsIgnoreCase(host)) {
            throw new IllegalArgumentException("参数不匹配");
        }
        followMpAsync();
    }

    private void followMpAsync() {
        // Repeat calls during a pending request return without calling back the page.
        if (isRuning) {
            return;
        }
        String accountId = mUri.getQueryParameter("accountid");
        if (StringsKm.isNullOrEmptyJava(accountId)) {
            throw new IllegalArgumentException("accountid:参数不能为空");
        }
        // A non-numeric accountid makes Long.parseLong throw NumberFormatException to the caller
        // of run.
        long mAccountId = Long.parseLong(accountId);
        // Zero and negative ids are rejected before any request is made.
        if (mAccountId <= 0) {
            throw new IllegalArgumentException("关注订阅号失败，参数错误！");
        }
        isRuning = true;

        MpApi.followMPAccountAsync(mAccountId).map(new Func1<MPAccountSDAndAppSD, MPAccountSDAndAppSD>() {
            @Override
            public MPAccountSDAndAppSD call(MPAccountSDAndAppSD sd) {
                MPBiz.onMpAccountAndAppSdResult(sd);
                return sd;
            }
        }).compose(new ApiScheduler<MPAccountSDAndAppSD>()).subscribe(new Action1<MPAccountSDAndAppSD>() {
            @Override
            public void call(MPAccountSDAndAppSD sd) {
                // ret 0 tells the page the follow succeeded. The object is serialized to JSON in
                // callBackResult.
                ApiResult<Object> ret = new ApiResult<>();
                ret.setRet(0);
                callBackResult(ret);
                AppUtil.showToast(mActivity, "关注成功");
                isRuning = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ApiResult<Object> ret = new ApiResult<>();
                // ret 5 marks failure, and the message comes from the throwable.
                ret.setRet(5);
                ret.setMsg(ContentsKt.getFriendlyMessage(throwable));
                callBackResult(ret);
                AppUtil.showToast(mActivity, "关注失败");
                isRuning = false;
            }
        });
    }

    void callBackResult(ApiResult<Object> ret) {
        String content = FastJsonKt.toJson(ret);
        // The same callback parameter serves both outcomes.
        String callBackMethod = mUri.getQueryParameter("callback");
        UriBsHelper.jsCallBack(mWebView, callBackMethod, content);
    }

}
