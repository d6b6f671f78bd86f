/*
 * Starts WeChat Pay from an order signature and reports the outcome. wxPay converts
 * PayOrderSign.Sign into a WxPayOrderSign, builds a PayReq, registers a WxPayResponseListener with
 * WxPay and sends the request. The listener is removed again if sending fails. The default
 * listener, used when none is given, removes itself on either callback, finishes the activity it
 * receives and shows a toast.
 */
package ucux.frame.manager

import andmy.integration.wx.WxNotInstalledException
import andmy.integration.wx.WxPay
import andmy.integration.wx.iml.WxPayResponseListener
import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import ucux.entity.base.PayOrderSign
import ucux.entity.base.WxPayOrderSign
import ucux.frame.util.AppUtil
import ucux.lib.convert.toObject

object PayManager {

    val defaultWxPayResponseListener: WxPayResponseListener = object : WxPayResponseListener {

        override fun onWxCallBackError(activity: Activity?, code: Int, msg: String?) {
            // Each callback unregisters the listener, because wxPay registers it anew for every
            // payment.
            WxPay.removePayListener(this)
            activity?.run {
                finish()
                AppUtil.showToast(this, "支付失败：code ＝$code msg=$msg")
            }
        }

        override fun onWxPaySuccess(activity: Activity?, resp: PayResp?) {
            WxPay.removePayListener(this)
            activity?.run {
                finish()
                AppUtil.showToast(this, "支付成功。")
            }
        }
    }

    /**
     * Uses the default listener. A missing WeChat install becomes a toast and a false result
     * instead of an exception.
     */
    fun wxPay(context: Context, sign : PayOrderSign) : Boolean {
        try {
            return wxPay(context, sign, defaultWxPayResponseListener)
        } catch (e: WxNotInstalledException) {
            AppUtil.showToast(context, "当前手机未安装微信。")
            return false
        }
    }

    @Throws(WxNotInstalledException::class)
    fun wxPay(context: Context, sign : PayOrderSign , payListener : WxPayResponseListener?) : Boolean {
        // A pay link (UriHelper.wxPay) hands no listener of its own: the default one reports the result.
        val listener = payListener ?: defaultWxPayResponseListener
        // The !! throws a NullPointerException when Sign cannot be converted to a WxPayOrderSign.
        val wxPayOrderSign = sign.Sign.toObject(WxPayOrderSign::class.java)!!

        val payReq : PayReq

        val packageName = context.packageName

        // Only this exact package name gets the extra callback class name. For example, UCUX.APP
        // yields ucux.app.wxapi.WXPayEntryActivity.
        if (packageName == "UCUX.APP") {
            // the pay callback activity is addressed under the lower-cased package name
            payReq = WxPay.buildPayReq(
                    wxPayOrderSign.WxAppID,
                    wxPayOrderSign.WxMchID,
                    wxPayOrderSign.WxPrePayID,
                    wxPayOrderSign.WxPackage,
                    wxPayOrderSign.WxNonceStr,
                    wxPayOrderSign.TimeStamp,
                    wxPayOrderSign.WxSign,
                    packageName.toLowerCase() + ".wxapi.WXPayEntryActivity")

        } else {

            payReq = WxPay.buildPayReq(
                    wxPayOrderSign.WxAppID,
                    wxPayOrderSign.WxMchID,
                    wxPayOrderSign.WxPrePayID,
                    wxPayOrderSign.WxPackage,
                    wxPayOrderSign.WxNonceStr,
                    wxPayOrderSign.TimeStamp,
                    wxPayOrderSign.WxSign)

        }

        // Removing before adding keeps the same listener from being registered twice when wxPay
        // runs again before a callback arrives.
        WxPay.removePayListener(listener)
        WxPay.addPayListener(listener)
        val requestSent = WxPay.sendPayReq(context, wxPayOrderSign.WxAppID, payReq)
        // On a failed send the listener is dropped here, so it does not stay registered.
        if (!requestSent) {
            WxPay.removePayListener(listener)
        }

        if (!requestSent) {
            AppUtil.showToast(context, "无法进行支付,请检查是否安装微信或已登陆微信.")
        }

        // True only when WxPay reports the request as sent; the payment result itself comes
        // through the listener callbacks.
        return requestSent
    }
}
