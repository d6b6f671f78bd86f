package andmy.integration.wx

import andmy.integration.wx.iml.WxPayResponseListener
import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.concurrent.CopyOnWriteArrayList

/** WeChat payments: builds the pay request, sends it, and hands the result to the listeners. */
object WxPay {

    private const val H5_PAY_SCHEMA = "weixin://wap/pay"
    private const val H5_PAY_HOST = "wx.tenpay.com"

    private val listeners = CopyOnWriteArrayList<WxPayResponseListener>()

    @JvmStatic
    @JvmOverloads
    fun buildPayReq(
        appId: String?, partnerId: String?, prepayId: String?, packageValue: String?,
        nonceStr: String?, timeStamp: String?, sign: String?, callbackClassName: String? = null
    ): PayReq = PayReq().apply {
        this.appId = appId
        this.partnerId = partnerId
        this.prepayId = prepayId
        this.packageValue = packageValue
        this.nonceStr = nonceStr
        this.timeStamp = timeStamp
        this.sign = sign
        if (!callbackClassName.isNullOrEmpty()) this.options = PayReq.Options().apply { this.callbackClassName = callbackClassName }
    }

    @JvmStatic
    fun addPayListener(listener: WxPayResponseListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removePayListener(listener: WxPayResponseListener) {
        listeners.remove(listener)
    }

    /** Sends [req]; false when WeChat refused it. */
    @JvmStatic
    @Throws(WxNotInstalledException::class)
    fun sendPayReq(ctx: Context, appId: String, req: PayReq): Boolean = Wx.sendReq(ctx, appId, req)

    /** Hands a pay result from WeChat to the listeners. */
    @JvmStatic
    fun dispatchResp(activity: Activity?, resp: PayResp) {
        for (l in listeners) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) l.onWxPaySuccess(activity, resp)
            else l.onWxCallBackError(activity, resp.errCode, resp.errStr)
        }
    }

    /** True for a WeChat H5 payment link, which only the WeChat app opens. */
    @JvmStatic
    fun isH5PaySchema(url: String?): Boolean = url != null && url.startsWith(H5_PAY_SCHEMA)

    /**
     * Loads [url] in [webView]: a WeChat H5 pay page with the [referer] its merchant registered,
     * any other page as it is. True when the url was a pay page.
     */
    @JvmStatic
    fun h5PayUrlIntercept(url: String?, referer: String?, webView: WebView): Boolean {
        if (url == null) return false
        if (!url.contains(H5_PAY_HOST)) {
            webView.loadUrl(url)
            return false
        }
        webView.loadUrl(url, mapOf("Referer" to (referer ?: "")))
        return true
    }
}
