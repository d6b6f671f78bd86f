/*
 * Records ad exposures and clicks, reports them to ad report URLs, and handles the action taken
 * when an ad is clicked. tryResponseView and tryResponseClick both go through tryResponseOp. It
 * stores an ADResponse row through ADMgr.dao and sends each report URL with the shared lazy
 * userAgent. Clicks also push every stored row that has not been uploaded yet, and
 * startUploadInterval repeats that push on a timer held in mUploadIntervalTask. handleADClick
 * tries the deep link first and falls back to the web link.
 */
package ucux.mdl.common.ad

import andme.core.AMCore
import andme.core.content.AppIDProvider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

import ucux.core.browser.BrowserSupport
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.frame.FrameApp
import ucux.frame.app.printDebug
import ucux.impl.ADData
import ucux.lib.convert.toObjectList
import ucux.mdl.common.api.CommonApiImpl
import ucux.mgr.cache.AppDataCache

/**
 * AD response management: exposure and click reporting, click handling.
 */
object ADResponseManager {

    const val TAG="ADResponseManager"

    /**
     * These are placeholder tokens inside report URLs. tryResponseOp fills utcTimePH, and
     * ADTouchHandler fills the down and up coordinate tokens, using plain case-sensitive
     * String.replace.
     */
    const val utcTimePH=".UTC_TS."
    const val upXPH=".AD_CLK_PT_UP_X."
    const val upYPH=".AD_CLK_PT_UP_Y."
    const val upRawXPH=".SCRN_CLK_PT_UP_X."
    const val upRawYPH=".SCRN_CLK_PT_UP_Y."
    const val downXPH=".AD_CLK_PT_DOWN_X."
    const val downYPH=".AD_CLK_PT_DOWN_Y."
    const val downRawXPH=".SCRN_CLK_PT_DOWN_X."
    const val downRawYPH=".SCRN_CLK_PT_DOWN_Y."

    /**
     * Calendar.timeInMillis is milliseconds since the epoch, which does not depend on the device
     * time zone.
     */
    private fun getUtcTime():Long{
        val cal = Calendar.getInstance()
        return cal.timeInMillis
    }

    /**
     * The value is computed once on first use. From API 17 on it comes from the WebView default,
     * with the http.agent property as a fallback if that call throws. Older versions read
     * http.agent directly.
     */
    private val userAgent by lazy {

        var userAgent: String?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(CoreApp.instance())
            } catch (e: Exception) {
                userAgent = System.getProperty("http.agent")
            }

        } else {
            userAgent = System.getProperty("http.agent")
        }

        // An empty result is replaced by the string from a freshly built WebView, and that string
        // is returned without escaping. A null string there ends as "" through the elvis operator.
        if(userAgent.isNullOrEmpty()){
            val webView = WebView(CoreApp.instance())
            val settings = webView.settings
            userAgent = settings.userAgentString
            printDebug("userAgent2 String = " + userAgent+" ")
        }else{
            val sb = StringBuffer()
            for (c in userAgent!!) {
                //判断字符的unicode是否在(u001f,u007f)之间
                if (c.toInt() > 0x1f && c.toInt() < 0x7f) {
                    sb.append(c)
                } else {//不在上述区间范围则是非法字符
                    //转义为\uXXXX形式
                    sb.append(String.format("\\u%04x", c.toInt()))
                }
            }
            printDebug("userAgentCache String = " + sb+" ")
            return@lazy sb.toString()
        }
        userAgent?:""

    }

    /**
     * Each row counts a single event (Cnt = 1) and is stamped with the current user, this device's
     * id and the creation time.
     */
    private fun toADResponse(ad: AD, uid: Long, optype: Int): ADResponse {
        val data = ADResponse()
        data.ADID = ad.ADID
        data.ADSpaceID = ad.ADSpaceID
        data.UID = uid
        data.DevID = AppIDProvider.getAppUniqueDeviceId()
        data.OpType = optype
        data.Cnt = 1
        data.CreateDate = Date()
        return data
    }

    fun tryResponseClick(ad: AD, urlArray: List<String>?) {
        //2:点击
        tryResponseOp(ad, urlArray, 2)
    }

    fun tryResponseView(ad: AD?) {
        ad?.run {
            var urlArray: List<String>? = null
            val isDebuggable = AMCore.isDebuggable()

            try {
                // If ViewUrl cannot be parsed, urlArray stays null, so the exposure is still
                // stored locally but no report URL is called.
                urlArray = this.ViewUrl?.toObjectList<String>(String::class.java)
            } catch (e: Throwable) {
                if (isDebuggable)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
            //记录曝光，1:曝光
            tryResponseOp(this, urlArray, 1)
        }
    }

    //存储当前aD反馈记录并请求上报URL
    private fun tryResponseOp(ad: AD, urlArray: List<String>?, optype: Int) {
        //获取当前用户ID
        val uid = AppDataCache.instance().uid
        //将广告与用户信息转换为反馈记录
        val data = toADResponse(ad, uid, optype)
        //存储广告objID、UID、广告空间objID，
        ADMgr.dao.insertOrReplaceADResponse(data)

        // Only clicks (2) trigger an immediate upload. Exposures (1) wait for the interval task.
        if (optype == 2) {
            uploadADResponseToServer()
        }
        val isDebuggable = AMCore.isDebuggable()
        try {
            if (!urlArray.isNullOrEmpty()) {
                // flatMap subscribes to all report requests together. The UTC placeholder is
                // filled per URL at that moment, so each URL gets its own timestamp. An error in
                // any request ends the stream and is only printed.
                val obs=Observable.from(urlArray).flatMap {
                    val urlTmp=it.replace(utcTimePH, getUtcTime().toString(),false)

                    printDebug("曝光or点击广告准备 url="+urlTmp, TAG)
                    CommonApiImpl.responseAd(userAgent, urlTmp).doOnCompleted{
                    }
                }
                obs.apiScheduler().subscribe({
                    printDebug("曝光or点击广告成功", TAG)
                }, { it.printStackTrace()})
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    private fun uploadADResponseToServer() {
        printDebug("准备上传本地广告反馈记录到服务器", TAG)
        // These are the stored rows not yet marked as uploaded, whether exposures or clicks.
        val list = ADMgr.dao.queryUnUploadADResponseList()
        if (list.isNullOrEmpty()) {
            printDebug("本地无上传记录", TAG)
            return
        }

        //上传成功后标记本地记录为已上传
        val obs = CommonApiImpl.addADHubDetail(list).map {
            // Rows are marked as uploaded only after addADHubDetail emits a result. A failed
            // request leaves them unmarked, so the next call sends them again.
            ADMgr.dao.insertOrReplaceAdResponseForUploadSuccess(list)
            it
        }
        //网络请求的线程调配
        obs.apiScheduler().subscribe({
            printDebug("本次上传${list.size}条广告反馈记录到服务器", TAG)
        }, { it.printStackTrace() })
    }

    fun startUploadInterval() {
        val isDebuggable = AMCore.isDebuggable()
        try {
            // Cancelling first keeps at most one timer running when this is called more than once.
            stopUploadInterval()
            //间隔一段时间进行上传数据
            val obs = Observable.interval(10, UPLOAD_INTERVAL, TimeUnit.SECONDS).map {
                uploadADResponseToServer()
            }
            mUploadIntervalTask = obs.apiScheduler().subscribe({ }, { it.printStackTrace() })
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    fun stopUploadInterval() {
        mUploadIntervalTask?.unsubscribe()
        mUploadIntervalTask=null
    }

    internal var mUploadIntervalTask: Subscription?=null

    /**
     * The value is in seconds: 60 × 60 = 3600, one hour.
     */
    const val UPLOAD_INTERVAL = 60 * 60L

    /**
     * 处理广告点击行为
     * @param ctx 当前的上下文
     * @param data 广告属性
     */
    fun handleADClick(ctx: Context,data:ADData):Boolean{
        printDebug("处理广告点击行为", TAG)

        val deepLink=data.deeplinkUrl
        if(deepLink.isNullOrEmpty()){
            return false
        }else{
            return if(handleDeepLink(ctx,deepLink)){
                true
            }else{
                loadADLink(ctx,data.linkUrl)
            }
        }


    }

    //自定义启动app方式
    private fun handleDeepLink(context: Context,deepLink:String):Boolean{
        var isOk=false
        try {
            // The intent carries only data and no action. If no activity resolves it,
            // startActivity throws, and isOk stays false because it is set only after the call
            // returns.
            val  intent = Intent()
            intent.data = Uri.parse(deepLink)
            context.startActivity(intent)
            isOk=true
            printDebug("deeplink 对应的intent存在，加载intent", TAG)
        } catch (e: Exception) {
            e.printStackTrace()
            printDebug("deeplink 对应的intent不存在", TAG)
        }
        return isOk
    }

    //公用方式打开链接
    private fun loadADLink(context: Context,url:String?):Boolean{
        if(!url.isNullOrEmpty()){
            // A non-empty url goes through BrowserSupport.appendBaseMoreMenuTypeWhenNotExist
            // before it is handed to the app's link-click delegate.
            FrameApp.instance().uxDelegate.onLinkTextUrlClick(context, BrowserSupport.appendBaseMoreMenuTypeWhenNotExist(url!!))
            return true
        } else{
            return false
        }
    }

}
