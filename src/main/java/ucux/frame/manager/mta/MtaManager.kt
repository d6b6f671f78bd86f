/*
 * Routes analytics calls from app code to a single Mta backend, here a DeprecatedMTA whose methods
 * do nothing. The named helpers pick a fixed event id, build parallel key and value arrays, and
 * pass them to trackCustomKVEvents or trackCustomKVEvent, which forward to the backend. Page ids
 * are public string constants that callers hand to trackBeginPage and trackEndPage. @JvmStatic on
 * the forwarding methods lets Java call them as static methods, without going through INSTANCE.
 */
package ucux.frame.manager.mta

import android.content.Context

import kotlin.jvm.JvmStatic

import ucux.entity.common.AD
import ucux.entity.common.SubApp
import ucux.mgr.cache.AppDataCache

object MtaManager {

    /**
     * Public page ids for callers to pass to trackBeginPage and trackEndPage. The values are not
     * declared in numeric order.
     */
    const val PAGE_SHARE_PM_CARD = "2022"
    const val PAGE_SHARE_GROUP_CARD = "2024"
    const val PAGE_FBLOG = "3002"
    const val PAGE_HDZX = "4002"
    const val PAGE_SHARE_MP_CARD = "2023"  //分享个人号
    const val PAGE_ADD_MEMBER = "2021"//统计邀请好友页面-选择同学加入
    const val PAGE_SZY = "4001"
    const val PAGE_YXYG = "4003"
    const val PAGE_INVITE_MEMBER = "2020"//统计邀请好友页面-邀请班级成员
    const val PAGE_GROUP_DETAIL = "2019" //统计群详细页面-班级成员
    const val PAGE_SEND_PM_FROM_DETAIL = "2018"  //统计群详细页面-进入聊天
    const val PAGE_ADD_FRIEND_FROM_DETAIL = "2017"//统计群详细页面-添加老师/同学
    const val PAGE_SEARCH_MP = "2016" //统计搜索页面--点击公众号头像
    const val PAGE_FBLOG_VCARD = "3001"  //统计发布空间日志页面-选名片
    const val PAGE_INVITE_JOIN_FROM_ADD = "2015" //统计添加好友页面--邀请班级加入
    const val PAGE_JOIN_GROUP_FROM_ADD = "2014" //统计添加好友页面--加入群
    const val PAGE_CREATE_GROUP_FROM_ADD = "2013" //统计添加好友页面--创建群
    const val PAGE_ADD = "2010" //进入添加好友页面
    const val PAGE_FRIEND_REQUEST_FROM_ADD = "2011" //统计添加页面--好友请求
    const val PAGE_GROUP_REQUEST_FROM_ADD = "2012" //统计添加页面--入群请求

    /**
     * Event ids are private, so only the helpers below use them by name. Other callers pass their
     * own id strings to trackCustomKVEvents.
     */
    private const val EVENT_ID_LOGIN = "101"
    private const val EVENT_ID_REGISTER = "102"
    private const val EVENT_ID_FORGET_PWD = "103"
    private const val EVENT_ID_FOUND_APP = "104"
    private const val EVENT_ID_AD = "105"
    private const val EVENT_ID_SUB_APP = "106"
    private const val EVENT_ID_MAIN_TAB = "107"

    private const val EVENT_PARAMS_NAME = "name"
    private const val EVENT_PARAMS_AREA = "area"

    /**
     * This is the only backend. Every forwarding method goes through it, so replacing this one
     * instance changes where all events and reports go.
     */
    private val mta: Mta = DeprecatedMTA()

    fun trackLoginEvent(ctx: Context, name: String, area: String, schoolName: String) {
        // Keys and values are matched by position: "name" to name, "area" to area, "school" to
        // schoolName.
        trackCustomKVEvents(ctx, EVENT_ID_LOGIN, arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA, "school"), arrayOf(name, area, schoolName))
    }

    fun trackForgetPasswordEvent(ctx: Context, tel: String) {
        // Sends one pair under the literal key "tel", not under EVENT_PARAMS_NAME.
        trackCustomKVEvent(ctx, EVENT_ID_FORGET_PWD, "tel", tel)
    }

    fun trackADEvent(ctx: Context, ad: AD) {
        // The area value is the cached user's rName. user!! throws NullPointerException when no
        // user is cached, before anything reaches the backend.
        trackCustomKVEvents(ctx, EVENT_ID_AD, arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA), arrayOf(ad.title, AppDataCache.instance().user!!.rName))
    }

    fun trackSubAppEvent(ctx: Context, subApp: SubApp) {
        // Same shape as trackADEvent, with the sub-app name and the same need for a cached user.
        trackCustomKVEvents(ctx, EVENT_ID_SUB_APP, arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA), arrayOf<String>(subApp.name, AppDataCache.instance().user!!.rName))
    }

    fun trackMainTabEvent(ctx: Context, tabName: String) {
        // Same shape again, with the tab name as the value.
        trackCustomKVEvents(ctx, EVENT_ID_MAIN_TAB, arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA), arrayOf(tabName, AppDataCache.instance().user!!.rName))
    }

    @JvmStatic
    fun active(ctx: Context) = mta.active(ctx)

    @JvmStatic
    fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: Array<String>) {
        mta.trackCustomKVEvents(ctx, eventId, keys, values)
    }

    @JvmStatic
    fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?) {
        mta.trackCustomKVEvent(ctx, eventId, key, value)
    }

    @JvmStatic
    fun trackCustomKVEvent(ctx: Context, eventId: String, value: String?) {
        // Short form that files the value under "name". For example, trackCustomKVEvent(ctx, id,
        // "x") is the same call as trackCustomKVEvent(ctx, id, "name", "x").
        trackCustomKVEvent(ctx, eventId, EVENT_PARAMS_NAME, value)
    }

    @JvmStatic
    fun trackBeginPage(ctx: Context, pageId: String?) = mta.trackBeginPage(ctx, pageId)

    @JvmStatic
    fun trackEndPage(ctx: Context, pageId: String?) = mta.trackEndPage(ctx, pageId)

    /**
     * Takes only Exception, although the backend accepts Throwable. The tagged overload below
     * takes any Throwable.
     */
    @JvmStatic
    fun reportException(ctx: Context, e: Exception) = mta.reportException(ctx, e)

    @JvmStatic
    fun reportException(ctx: Context, tag: String, e: Throwable) = mta.reportException(ctx, tag, e)

    @JvmStatic
    fun reportMessage(ctx: Context, msg: String) = mta.reportMessage(ctx, msg)

}
