package andmy.integration.wx.iml

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp

/** The result of a payment WeChat reports back, with the activity that received it. */
interface WxPayResponseListener {
    fun onWxPaySuccess(activity: Activity?, resp: PayResp?)
    fun onWxCallBackError(activity: Activity?, code: Int, msg: String?)
}

/** The result of a share WeChat reports back, with the activity that received it. */
interface WxShareResponseListener {
    fun onWxShareSuccess(activity: Activity?, resp: SendMessageToWX.Resp?)
    fun onWxCallBackError(activity: Activity?, errorCode: Int, errorMessage: String?)
}
