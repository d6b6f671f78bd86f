package andmy.integration.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The activity WeChat calls back after a share or a payment: it hands the result to the
 * share or pay listeners. A listener finishes this activity; without one it finishes itself.
 */
abstract class BaseWxEntryActivity : Activity(), IWXAPIEventHandler {

    protected lateinit var api: IWXAPI

    /** The WeChat app id of this app. */
    abstract fun getWxAppID(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = Wx.createApi(this, getWxAppID())
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        when (resp) {
            is PayResp -> WxPay.dispatchResp(this, resp)
            is SendMessageToWX.Resp -> WxShare.dispatchResp(this, resp)
            else -> finish()
        }
    }
}
