package andmy.integration.wx

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sends requests to the WeChat app through its open SDK. */
object Wx {

    @JvmStatic
    fun createApi(ctx: Context, appId: String): IWXAPI {
        val api = WXAPIFactory.createWXAPI(ctx.applicationContext, appId, true)
        api.registerApp(appId)
        return api
    }

    /**
     * Sends [req] to WeChat for the app [appId]; false when WeChat refused it.
     * @throws WxNotInstalledException when WeChat is not installed
     */
    @JvmStatic
    @Throws(WxNotInstalledException::class)
    fun sendReq(ctx: Context, appId: String, req: BaseReq): Boolean {
        val api = createApi(ctx, appId)
        if (!api.isWXAppInstalled) throw WxNotInstalledException()
        return api.sendReq(req)
    }
}
