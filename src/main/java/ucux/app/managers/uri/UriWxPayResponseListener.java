/*
 * Wx pay callback that keeps the PayOrderSign of a payment, set through the constructor or by
 * UriHelper.wxPay before payment starts. On success it passes that sign to subclasses instead of
 * the SDK's PayResp. The error callback does nothing unless it is overridden.
 */
package ucux.app.managers.uri;

import andmy.integration.wx.iml.WxPayResponseListener;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import ucux.entity.base.PayOrderSign;

public abstract class UriWxPayResponseListener implements WxPayResponseListener {

    private PayOrderSign mPlayOrderSign;

    public UriWxPayResponseListener(){}

    public UriWxPayResponseListener(PayOrderSign playOrderSign){
        mPlayOrderSign = playOrderSign;
    }

    public void setPlayOrderSignData(PayOrderSign payOrderSign){
        mPlayOrderSign = payOrderSign;
    }

    @Override
    public final void onWxPaySuccess(Activity activity,PayResp resp) {
        // The PayResp is dropped here; subclasses get mPlayOrderSign, which is null if it was
        // never set.
        onWxPaySuccess(activity,mPlayOrderSign);
    }

    public abstract void onWxPaySuccess(Activity activity,PayOrderSign payOrderSign);

    @Override
    public void onWxCallBackError(Activity activity, int errorCode, String message) {

    }
}
