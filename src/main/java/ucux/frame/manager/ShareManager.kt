/*
 * Shares a ShareConfig's content to WeChat (chat or moments), QQ, or QQ Zone. The WeChat path
 * builds a SendMessageToWX.Req inside an Rx map step, where thumbnails are fetched and downsampled
 * to byte arrays, falling back to the default share icon. Its subscriber shows a progress dialog,
 * then registers the listener and sends the request. The QQ paths reject text and image content
 * with a toast, build a bundle synchronously, and reuse a QQOpenActivity's own QQ action when the
 * activity is one, otherwise building an action from the configured QQ app id. Each default
 * listener reports the result with toasts or console output.
 */
package ucux.frame.manager

import andmy.integration.wx.WxShare
import andmy.integration.wx.iml.WxShareResponseListener

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import halo.android.integration.glide.GlideSupport
import halo.android.integration.qq.QQ
import halo.android.integration.qq.impl.QQShareListener
import halo.android.integration.qq.model.QQApiResult

import rx.Observable
import rx.Subscriber

import ucux.core.content.net.base.apiScheduler
import ucux.core.util.toByteArray
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoCmtContent
import ucux.entity.content.InfoContent
import ucux.entity.content.TextContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebHtmlContent
import ucux.entity.content.WebPageContent
import ucux.frame.FrameApp
import ucux.frame.activity.base.impl.QQOpenActivity
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.LibApp
import ucux.lib.configs.AppConfigs

object ShareManager {

    /**
     * Width and height in pixels requested from Glide when getImageByteArray loads a share
     * thumbnail.
     */
    const val THUMB_SIZE = 90

    fun shareToWx(activity: Activity, shareConfig: ShareConfig, toWxCircle: Boolean) {
        // Uses defaultWXShareListener, which finishes the activity it is called back with and
        // shows a result toast.
        shareToWx(activity, shareConfig, toWxCircle, defaultWXShareListener)
    }

    fun shareToWx(activity: Activity, shareConfig: ShareConfig, toWxCircle: Boolean, listener: WxShareResponseListener) {

        // 1: moments, 0: chat session
        val scene = if (toWxCircle) 1 else 0

        // The map body does the thumbnail loads, so it runs on whatever threads apiScheduler sets
        // up, not inside the caller's code.
        Observable
                .just(shareConfig)
                .map {

                    // Stays null if any builder or image step throws.
                    var req: SendMessageToWX.Req? = null

                    try {
                        val baseContent = shareConfig.baseContent
                        val type = baseContent.type
                        // Branch order decides the share kind: ImageContent wins first. Types 12,
                        // 7 and 8 are tested before WebHtmlContent and VCardContent, so content
                        // with those types becomes a web page share whatever its class. Everything
                        // left falls to a text share of desc.
                        when {

                            baseContent is ImageContent -> req = WxShare.buildImageShareReq(baseContent.thumbImg, scene, getImageByteArray(baseContent.thumbImg))
                            (type == 12 || type == 7 || type == 8) -> {
                                val content = WebPageContent.toWebPageContent(baseContent)
                                // The link shared is shareConfig.targetUrl; the content only
                                // supplies title, description and thumbnail.
                                req = WxShare.buildWebPageShare(shareConfig.targetUrl, content.title, content.desc, getImageByteArray(content.thumbImg), scene)
                            }
                            baseContent is WebHtmlContent -> req = WxShare.buildTextShareReq(baseContent.html, scene)
                            baseContent is VCardContent -> req = WxShare.buildWebPageShare(shareConfig.targetUrl, baseContent.title, baseContent.desc, getImageByteArray(baseContent.thumbImg), scene)
                            else -> req = WxShare.buildTextShareReq(baseContent.desc, scene)
                        }
                    } catch (e: Exception) {
                        // a failed build leaves req null, reported in onNext
                    }
                    req
                }
                .apiScheduler()
                .subscribe(object : Subscriber<SendMessageToWX.Req>() {

                    // Assigned in onStart, which RxJava runs before any emission, so onNext,
                    // onCompleted and onError can rely on it.
                    lateinit var dialog: ProgressDialog

                    override fun onStart() {
                        super.onStart()
                        // Indeterminate and not cancelable by the user.
                        dialog = ProgressDialog.show(activity, null, "正在准备分享内容,请稍后...", true, false)
                    }

                    // just emits one item, so the dialog is hidden here after the single onNext,
                    // or in onError on failure.
                    override fun onCompleted() {
                        DialogUtil.hideDialog(dialog)
                    }

                    override fun onNext(req: SendMessageToWX.Req?) {
                        if (req == null) {
                            AppUtil.showToast(activity, "分享失败:Req = null")
                        } else {
                            // The listener is added on every send. The default one removes itself
                            // in both of its callbacks.
                            WxShare.addShareListener(listener)
                            WxShare.sendReq(activity, LibApp.instance().pfConfigs.wxAppId, req)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        DialogUtil.hideDialog(dialog)
                        AppUtil.showToast(activity, "分享失败:" + e?.message)
                    }

                })
    }

    /**
     * One lazily created instance is shared by every WeChat share that does not pass its own
     * listener.
     */
    private val defaultWXShareListener by lazy {
        object : WxShareResponseListener {
            override fun onWxCallBackError(activity: Activity?, errorCode: Int, errorMessage: String?) {
                WxShare.removeShareListener(this)
                // With a null activity only the removal happens; no toast and nothing is finished.
                activity?.let {
                    activity.finish()
                    // -2 and -4 get their own messages; any other code shows the raw code and
                    // message.
                    when (errorCode) {
                        -2 -> AppUtil.showToast(activity, "取消分享")
                        -4 -> AppUtil.showToast(activity, "分享被拒绝")
                        else -> AppUtil.showToast(activity, "分享失败:code=$errorCode msg=$errorMessage")
                    }
                }
            }

            override fun onWxShareSuccess(activity: Activity?, resp: SendMessageToWX.Resp?) {
                WxShare.removeShareListener(this)
                activity?.let {
                    AppUtil.showToast(activity, "分享成功")
                    activity.finish()
                }
            }
        }
    }

    /**
     * Two-pass decode: the first pass reads only bounds, and inSampleSize is the longer side
     * divided by 72, at least 1. For a 360x240 file: 360/72 = 5, which Android rounds down to a
     * power of two, 4, giving a 90x60 bitmap. Files whose longer side is under 144 px decode at
     * full size.
     */
    fun getImageByteArray(url: String): ByteArray {
        try {
            val file = GlideSupport.loadFile(FrameApp.instance(), url, THUMB_SIZE, THUMB_SIZE)
            if (file != null) {
                val filePath = file.absolutePath
                val opt = BitmapFactory.Options()
                opt.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, opt)
                val sample = Math.max(opt.outHeight, opt.outWidth)
                val inSampleSize = Math.max(sample / 72, 1)
                opt.inJustDecodeBounds = false
                opt.inSampleSize = inSampleSize
                val bitmap = BitmapFactory.decodeFile(filePath, opt)
                // A null bitmap throws here, and the catch below returns the logo instead.
                return bitmap.toByteArray(true)!!
            } else {
                // No file from Glide means the default share icon is sent.
                return getLogoImageByteArray()
            }
        } catch (e: Exception) {
            return getLogoImageByteArray()
        }
    }

    /**
     * Decodes FrameApp's defaultShareIcon resource. There is no fallback here, so a null result
     * throws to the caller.
     */
    fun getLogoImageByteArray(): ByteArray {
        val bitmap = BitmapFactory.decodeResource(FrameApp.instance().resources, FrameApp.instance().defaultShareIcon)
        return bitmap.toByteArray(true)!!
    }

    /**
     * The app name followed by a fixed suffix; used as the title for VCard shares on QQ and QQ
     * Zone.
     */
    fun getVcardShareTitle(): String {
        return AppConfigs.appName + "明信片"
    }

    fun shareToQQ(activity: Activity, shareConfig: ShareConfig) {
        shareToQQ(activity, shareConfig, defaultQQShareListener)
    }

    fun shareToQQ(activity: Activity, shareConfig: ShareConfig, listener: QQShareListener) {
        val baseContent = shareConfig.baseContent

        // Both rejections show a toast and return before any QQ call.
        if (baseContent is TextContent) {
            AppUtil.showToast(activity, "不支持分享纯文字到QQ。")
            return
        }

        if (baseContent is ImageContent) {
            AppUtil.showToast(activity, "不支持纯图片分享到QQ。")
            return
        }

        // Used as the QQ share title; null or empty falls back to the app name.
        var appName = baseContent.title

        if (appName.isNullOrEmpty()) {
            appName = AppConfigs.appName
        }

        var summary = baseContent.desc

        // VCard content always gets the fixed card title, replacing the content title or the
        // fallback.
        if (baseContent is VCardContent) {
            appName = getVcardShareTitle()
            summary = baseContent.desc
        }

        // The thumbnail goes as its URL string, unlike the WeChat path, which sends image bytes.
        val qqShareBundle = QQ.buildShareBundle(appName, shareConfig.targetUrl, false, summary, baseContent.thumbImg, AppConfigs.appName)

        // The activity's QQ-open flag is set before sharing through its own QQ action.
        if (activity is QQOpenActivity) {
            activity.setQQOpenEnable(true)
            activity.getQQAction().shareToQQ(activity, qqShareBundle, listener)
        } else {
            QQ.buildQQAction(activity, LibApp.instance().pfConfigs.qqAppId).shareToQQ(activity, qqShareBundle, listener)
        }
    }

    fun shareToQZone(activity: Activity, shareConfig: ShareConfig) {
        shareToQZone(activity, shareConfig, defaultQQShareListener)
    }

    fun shareToQZone(activity: Activity, shareConfig: ShareConfig, listener: QQShareListener) {

        val baseContent = shareConfig.baseContent

        if (baseContent is TextContent) {
            AppUtil.showToast(activity, "不支持分享纯文字到QQ空间")
            return
        }

        if (baseContent is ImageContent) {
            AppUtil.showToast(activity, "不支持纯图片分享到QQ空间")
            return
        }

        var title = baseContent.title
        var summary = baseContent.desc

        val images = ArrayList<String>()

        // Only these types add images. Any other type shares title, link and summary with an empty
        // image list.
        when (baseContent.type) {

            2 -> images.add((baseContent as ImageContent).thumbImg)

            // Type 11 uses the card title and its thumbnail when present.
            11 -> {
                title = getVcardShareTitle()
                baseContent.thumbImg?.let { if (!it.isNullOrEmpty()) images.add(it) }
            }

            // Every non-null, non-empty thumbnail in the info's image list is added, in list
            // order.
            101 -> {
                (baseContent as InfoContent).imageList?.forEach { content -> content.thumbImg?.let { if (!it.isNullOrEmpty()) images.add(it) } }
            }

            102 -> {
                (baseContent as InfoCmtContent).imageList?.forEach { content -> content.thumbImg?.let { if (!it.isNullOrEmpty()) images.add(it) } }
            }

            // Same conversion as the WeChat web page branch; only its thumbnail is used.
            7, 8, 12 -> {
                val webContent = WebPageContent.toWebPageContent(baseContent)
                webContent.thumbImg?.let { if (!it.isNullOrEmpty()) images.add(it) }
            }
        }

        val shareBundle = QQ.buildQZoneShareImageTextBundle(title, shareConfig.targetUrl, summary, images)

        if (activity is QQOpenActivity) {
            activity.setQQOpenEnable(true)
            activity.getQQAction().shareToQZone(activity, shareBundle, listener)
        } else {
            QQ.buildQQAction(activity, LibApp.instance().pfConfigs.qqAppId).shareToQZone(activity, shareBundle, listener)
        }
    }

    /**
     * Only failure is shown, as a toast on the application context because no activity is passed.
     * Cancel and success are printed to standard output.
     */
    private val defaultQQShareListener by lazy {
        object : QQShareListener {
            override fun onQQApiFailed(errorResult: QQApiResult?) {
                AppUtil.showToast(FrameApp.instance(), "分享失败： code=${errorResult?.errorCode} msg=${errorResult?.errorMessage} detail=${errorResult?.errorDetail}")
            }

            override fun onQQApiCancel() {
                println("QQ分享 分享取消")
            }

            override fun onQQShareSuccess() {
                println("QQ分享 分享成功")
            }
        }
    }
}
