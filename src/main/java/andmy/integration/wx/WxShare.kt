/*
 * Builds WeChat share requests for text, an image or a web page, forwards them to Wx.sendReq, and
 * passes each share result to the registered listeners. Each builder wraps its content object in a
 * WXMediaMessage and stamps the request with a transaction id made from a type word and the
 * current time. Listeners must be added before the result arrives, because dispatchResp reaches
 * only those registered at that moment.
 */
package andmy.integration.wx

import andmy.integration.wx.iml.WxShareResponseListener
import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.util.concurrent.CopyOnWriteArrayList

/** Sharing to WeChat: builds the requests, sends them, and hands the result to the listeners. */
object WxShare {

    /**
     * Copy-on-write lets dispatchResp iterate a snapshot, so a listener may remove itself inside
     * its callback without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<WxShareResponseListener>()

    /**
     * For example "img" gives "img" followed by the epoch milliseconds; two requests of one type
     * in the same millisecond share an id.
     */
    private fun transaction(type: String) = type + System.currentTimeMillis()

    @JvmStatic
    fun buildTextShareReq(text: String?, scene: Int): SendMessageToWX.Req {
        // A null text becomes an empty string for the text object, but the description below still
        // receives the raw value, null included.
        val textObject = WXTextObject(text ?: "")
        val msg = WXMediaMessage(textObject)
        msg.description = text
        return SendMessageToWX.Req().apply {
            transaction = transaction("text")
            message = msg
            this.scene = scene
        }
    }

    /** An image share: the image at [imageUrl] (a local path or an address) with a [thumbData] preview. */
    @JvmStatic
    fun buildImageShareReq(imageUrl: String?, scene: Int, thumbData: ByteArray?): SendMessageToWX.Req {
        val imageObject = WXImageObject()
        // A non-null value not starting with "http" counts as a local path; a null or
        // "http"/"https" address leaves the path unset, and thumbData becomes the image bytes
        // instead.
        if (imageUrl != null && !imageUrl.startsWith("http")) imageObject.imagePath = imageUrl else imageObject.imageData = thumbData
        val msg = WXMediaMessage(imageObject)
        msg.thumbData = thumbData
        return SendMessageToWX.Req().apply {
            transaction = transaction("img")
            message = msg
            this.scene = scene
        }
    }

    @JvmStatic
    fun buildWebPageShare(url: String?, title: String?, desc: String?, thumbData: ByteArray?, scene: Int): SendMessageToWX.Req {
        // A null url becomes an empty string; title, description and thumbnail are passed through
        // as given, nulls included.
        val webpageObject = WXWebpageObject(url ?: "")
        val msg = WXMediaMessage(webpageObject)
        msg.title = title
        msg.description = desc
        msg.thumbData = thumbData
        return SendMessageToWX.Req().apply {
            transaction = transaction("webpage")
            message = msg
            this.scene = scene
        }
    }

    @JvmStatic
    fun addShareListener(listener: WxShareResponseListener) {
        // The contains check keeps a listener from being registered twice, so it receives each
        // result once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeShareListener(listener: WxShareResponseListener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener)
    }

    @JvmStatic
    @Throws(WxNotInstalledException::class)
    fun sendReq(ctx: Context, appId: String, req: SendMessageToWX.Req): Boolean = Wx.sendReq(ctx, appId, req)

    /** Hands a share result from WeChat to the listeners. */
    @JvmStatic
    fun dispatchResp(activity: Activity?, resp: SendMessageToWX.Resp) {
        // Each listener gets exactly one callback per result: success only for ERR_OK, and the
        // error callback with the code and errStr for any other code.
        for (l in listeners) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) l.onWxShareSuccess(activity, resp)
            else l.onWxCallBackError(activity, resp.errCode, resp.errStr)
        }
    }
}
