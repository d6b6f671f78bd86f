/*
 * Routes scanned or clicked text to a handler. The resolver overloads first call trySwitch to find
 * an app schema URI, either as the text itself or inside an http link, where it may be
 * URL-encoded. If no schema is found, resolverNormal treats the text as a web link or a QR
 * payload. A found schema goes through resolverSchema, where MdlLifeCycleManager may intercept it.
 * It then reaches processSchema, which tries a registered UxIntent, then the two GtaSchema
 * resolvers, and finally resolverAction, which dispatches on the URI host and, for some hosts, on
 * the path.
 */
package ucux.app.managers.uri

import andmy.integration.wx.Wx
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import ucux.app.entity.QRResult
import ucux.app.utils.PBIntentUtl
import ucux.core.app.CoreApp
import ucux.core.content.rout.UxIntent
import ucux.core.ui.ViewImageFragment
import ucux.core.util.LogUtil
import ucux.frame.manager.uri.UriBiz
import ucux.lib.configs.UriConfig
import ucux.mdl.lifecycle.MdlLifeCycleManager
import ucux.mdl.ygxy.GtaSchema

/**
 *  Description : Uri处理器
 */
object UriResolver {
    val TAG = "UriResolver"

    /**
     * Returns a schema string or null. Prefix and contains checks use the lowercased text, but any
     * returned slice is cut from the original-case string.
     */
    fun trySwitch(content: String): String? {

        // switchForCloudSchema runs first, so every later check sees its output rather than the
        // raw content.
        val url = UriBiz.switchForCloudSchema(content)
        LogUtil.d(TAG, "［trySwitch］ URL:  $content\n处理之后:  $url")

        val urlLower = url.toLowerCase()

        if (urlLower.startsWith(UriConfig.SCHEMA))
            return url

        // Links that carry the encoded schema are handled first, so they are decoded before the
        // plain contains check below could match.
        if (urlLower.startsWith("http")) {
            //http链接中可能含有编码后的Schema
            if (urlLower.contains(Uri.encode(UriConfig.SCHEMA).toLowerCase())) {
                val urlDecoded = Uri.decode(url)
                LogUtil.d(TAG, "［trySwitch］ 解码URL:  $urlDecoded")
                var schema = urlDecoded
                val index = urlDecoded.indexOf(UriConfig.SCHEMA)
                // The string is trimmed only when the schema starts past position 0; when indexOf
                // returns -1, the whole decoded string is returned.
                if (index > 0)
                    schema = urlDecoded.substring(index)
                return schema
            }
        }

        // This is reached only by http links without the encoded form, and it keeps the tail that
        // starts at the first raw schema occurrence.
        if (urlLower.startsWith("http") && urlLower.contains(UriConfig.SCHEMA)) {
            var schema = url
            val index = url.indexOf(UriConfig.SCHEMA)
            if (index > 0)
                schema = url.substring(index)
            return schema
        }
        // Text that is neither a schema nor an http link holding one, such as "tel:123", yields
        // null and is sent to resolverNormal.
        return null
    }

    /**
     * 优先识别Schema，进而识别普通格式Url
     *
     * @param context
     * @param content
     */
    fun resolver(context: Context, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }


    fun resolver(context: Fragment, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }

    /**
     * A Context or Fragment is wrapped into a SchemaTarget first, so every entry point ends here.
     */
    fun resolver(context: SchemaTarget, content: String) {

        val schema = trySwitch(content)

        // Null or empty means plain text; that path runs only when the target still has a context,
        // and otherwise nothing happens.
        if (schema.isNullOrEmpty()) {
            context.context?.let {
                resolverNormal(it, content)
            }
        } else {
            resolverSchema(context, schema)
        }
    }
    /**
     * 识别Schema
     *
     * @param schemaContext
     * @param source
     */
    private fun resolverSchema(schemaContext: SchemaTarget, source: String) {
        // The schema is dropped when there is no context, so the !! on the next line cannot throw
        // here.
        if (schemaContext.context == null) return

        val uri = Uri.parse(source)
        // If a module claims the URI, processing stops here; otherwise the original string is
        // passed on and parsed again in processSchema.
        if (MdlLifeCycleManager.shouldInterceptSchema(uri, schemaContext.context!!)) return
        processSchema(schemaContext, source)
    }

    /**
     * 处理URI
     * @param ctx
     * @param source
     */
    fun processSchema(ctx: Context, source: String) {
        processSchema(SchemaContext.createSchemaTarget(ctx), source)
    }

    fun processSchema(schemaContext: SchemaTarget, source: String) {
        val uri = Uri.parse(source)
        processSchema(schemaContext, uri)
    }

    /**
     * @param schemaContext
     * @param uri
     */
    fun processSchema(schemaContext: SchemaTarget, uri: Uri) {

        LogUtil.d(TAG, "processSchema:  $uri")

        val intent = UxIntent(uri)

        // A registered UxIntent wins over every other handler.
        if (UriBiz.isUxIntentExisting(schemaContext.context, intent)) {

            val callbackUrl = uri.getQueryParameter("callback")

            // A non-empty callback query parameter means the caller expects a result, so the
            // activity is started for a result with request code 4096.
            if (!callbackUrl.isNullOrEmpty()) {
                schemaContext.startActivityForResult(intent, 4096)
                return
            }

            schemaContext.startActivity(intent)
            return
        }

        // The order matters: the info-flow resolver runs before the forum resolver, and the first
        // one that returns true ends handling.
        if (GtaSchema.resolveInfoFlowSchema(schemaContext.context!!, uri)) return
        if (GtaSchema.resolveForumSchema(schemaContext.context!!, uri)) {
            return
        }

        resolverAction(schemaContext.context!!, uri)
    }


    /**
     * 处理Action
     * @param ctx
     * @param uri
     */
    fun resolverAction(ctx: Context, uri: Uri) {

        LogUtil.d(TAG, "resolverAction:  $uri")

        // The host is compared case-insensitively; a null host matches no branch and falls to
        // unrecognizedAction.
        val action: String? = uri.host

        when {
            "vcard".equals(action, true) -> {
                UriHelper.showVCard(ctx, uri)
            }
            "event".equals(action, true) -> {
                UriHelper.onEventHandle(ctx, uri)
            }
            "weburl".equals(action, true) -> {
                UriHelper.showBrowser(ctx, uri)
            }
            //发消息，发blog，发组等
            "sendinfo".equals(action, true) -> {
                UriHelper.sendInfo(ctx, uri)
            }
            "getqrcode".equals(action, true) -> {
                UriHelper.showQrCodeScan(ctx, uri)
            }
            "sendfblog".equals(action, true) -> {
                UriHelper.sendBlog(ctx, uri)
            }
            //点击后直接跳转到Blog / Topic
            "viewfblog".equals(action, true) -> {
                UriHelper.viewFBlog(ctx, uri)
            }
            "sendpm".equals(action, true) -> {
                UriHelper.sendPm(ctx, uri)
            }
            "sendmp".equals(action, true) -> {
                UriHelper.sendMP(ctx, uri)
            }
            "groupchat".equals(action, true) -> {
                UriHelper.sendGroupChat(ctx, uri)
            }
            "draftbox".equals(action, true) -> {
                // The draftbox, album, gfile and course hosts all share openUriIntent.
                UriHelper.openUriIntent(ctx, uri)
            }
            "pay".equals(action, true) -> {
                UriHelper.wxPay(ctx, uri, null)
            }
            "album".equals(action, true) -> {
                UriHelper.openUriIntent(ctx, uri)
            }
            "gfile".equals(action, true) -> {
                UriHelper.openUriIntent(ctx, uri)
            }
            "course".equals(action, true) -> {
                UriHelper.openUriIntent(ctx, uri)
            }
            "system".equals(action, true) -> {
                resolverSystemAction(ctx, uri)
            }
            "view".equals(action, true) -> {
                resolveViewAction(ctx, uri)
            }
            "miniprogram".equals(action, true) -> {
                resolveMiniProgram(ctx, uri)
            }
            else -> {
                UriHelper.unrecognizedAction(ctx, uri)
            }
        }
    }

    /**
     * The user query parameter is required. The type parameter falls back to 0 when it is absent
     * or not an integer, so type=abc gives 0. Only the case-sensitive path /open launches
     * anything.
     */
    private fun resolveMiniProgram(ctx: Context, uri: Uri) {
        val action = uri.path
        val userId = uri.getQueryParameter("user")
        if (userId.isNullOrEmpty()) {
            UriHelper.unrecognizedAction(ctx, uri)
            return
        }
        val miniPath = uri.getQueryParameter("path")
        val miniTypeStr = uri.getQueryParameter("type")
        val miniType = miniTypeStr?.toIntOrNull() ?: 0
        // 目前只处理这一个动作
        if (action == "/open") {
            val req = WXLaunchMiniProgram.Req()
            req.userName = userId
            // The path is set on the request only when it is non-empty; otherwise the request
            // keeps its default.
            if (!miniPath.isNullOrEmpty()) {
                req.path = miniPath
            }
            req.miniprogramType = miniType
            // The WeChat app id comes from the platform configs held by CoreApp.
            Wx.sendReq(
                ctx,
                CoreApp.instance().pfConfigs.wxAppId,
                req
            )
        } else {
            UriHelper.unrecognizedAction(ctx, uri)
        }
    }

    /**
     * 1.Blog主页
     * 2.Topic
     */
    private fun resolveViewAction(ctx: Context, uri: Uri) {
        // Paths here are matched case-sensitively, unlike system actions. Unknown paths and
        // /cmtmain do nothing and do not report an unrecognized action.
        val action = uri.path
        when (action) {
            "/fblogmain" -> {
                UriHelper.viewFBlog(ctx, uri)
            }
            "/fblogtopic" -> {
                val roomId = uri.getQueryParameter("roomid")
                val topicId = uri.getQueryParameter("topicid")
                // Both ids must parse as Long; roomid=12&topicid=x gives a null tid and an
                // unrecognized action.
                val rid = roomId?.toLongOrNull()
                val tid = topicId?.toLongOrNull()
                if (rid == null || tid == null) {
                    UriHelper.unrecognizedAction(ctx, uri)
                    return
                }
                // Note the argument order: topic id, then room id.
                UriHelper.viewTopic(ctx, tid, rid)
            }
            "/cmtmain" -> {
            }
            "/image" -> ctx.startActivity(ViewImageFragment.newIntent(ctx, uri))

        }
    }

    private fun resolverSystemAction(context: Context, uri: Uri) {

        val cmd = uri.path
        // Commands match case-insensitively, and an unknown command is silently ignored.
        when {
            "/syncfunc".equals(cmd, true) -> {
                UriBsHelper.syncFuncControl(context, uri)
            }
            "/openapp".equals(cmd, true) -> {
                //自动打开应用
                UriHelper.openApp(context, uri)
            }
            "/cmd".equals(cmd, true) -> {
                //系统命令
                UriHelper.doSystemCmd(context, uri)
            }
        }
    }
    /**
     * 识别文本内容
     *
     * @param context
     * @param source
     */
    private fun resolverNormal(context: Context, source: String) {
        LogUtil.d(TAG, "resolverNormal:  $source")
        // The lowercased copy is used only for prefix tests, so substrings keep the source's
        // original case.
        val lowercase = source.toLowerCase()
        if (lowercase.startsWith("urlto:")
            || lowercase.startsWith("http://")
            || lowercase.startsWith("https://")
            || lowercase.startsWith("www.")
        ) {
            var pureUrl = source

            if (lowercase.startsWith("urlto:")) {
                pureUrl = source.substring(6)
            } else if (lowercase.startsWith("www")) {
                pureUrl = "http://" + source
            }

            PBIntentUtl.runInnerBrowser(context, pureUrl)

        } else {
            val result = QRResult()
            when {
                // Each branch strips its prefix by that prefix's length, for example "tel:123"
                // gives content "123" with type TEL.
                lowercase.startsWith("smsto:") -> {
                    result.content = source.substring(6)
                    result.qrType = QRResult.QRType.SMS
                }
                lowercase.startsWith("mailto:") -> {
                    result.qrType = QRResult.QRType.MAIL
                    result.content = source.substring(7)
                }
                lowercase.startsWith("tel:") -> {
                    result.qrType = QRResult.QRType.TEL
                    result.content = source.substring(4)
                }
                lowercase.startsWith("geo:") -> {
                    result.qrType = QRResult.QRType.GEO
                    result.content = source.substring(4)
                }
                lowercase.startsWith("wifi:") -> {
                    result.qrType = QRResult.QRType.WIFI
                    result.content = source.substring(5)
                }
                else -> {
                    // Unmatched text is kept whole and typed Other.
                    result.qrType = QRResult.QRType.Other
                    result.content = source
                }
            }
            // Every non-link text ends here, whatever type was assigned.
            UriHelper.showQrResultText(context, result)
        }
    }
}
