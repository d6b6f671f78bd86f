package ucux.frame.manager.mta

import android.content.Context

/**
 * This is the analytics back end that MtaManager forwards each call to unchanged. Implementations
 * must accept a null key, value and pageId. Those parameters are nullable, and MtaManager passes
 * them through without checking.
 */
interface Mta {

    /*
     * 激活统计
     * @param ctx 应用程序的全局Context
     */
    fun active(ctx: Context)

    /*
     * 多值自定义事件
     * @param ctx 应用程序的全局Context
     * @param eventId 自定义事件ID
     * @param keys 自定义key列表
     * @param values 自定义value的列表，与keys一一对应。
     */
    fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: Array<String>)

    /*
     * 单值自定义事件统计
     * @param ctx 应用程序的全局Context
     * @param eventId 自定义事件ID
     * @param key 自定义的key
     * @param value 自定义的value
     */
    fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?)

    /*
     * 页面统计：进入
     * @param ctx 应用程序的全局Context
     * @param pageId 页面ID
     */
    fun trackBeginPage(ctx: Context, pageId: String?)

    /*
     * 页面统计：退出
     * @param ctx 应用程序的全局Context
     * @param pageId 页面ID
     */
    fun trackEndPage(ctx: Context, pageId: String?)

    /*
     * 报告信息
     * @param ctx 应用程序的全局Context
     * @param msg 信息
     */
    fun reportMessage(ctx: Context, msg: String)

    /*
     * 报告捕获的错误，供在catch语句中报告错误信息
     * @param ctx 应用程序的全局Context
     * @param e 异常
     */
    fun reportException(ctx: Context, e: Throwable)

    /*
     * 报告捕获的错误，供在catch语句中报告错误信息
     * @param ctx 应用程序的全局Context
     * @param tag 标签
     * @param e 异常
     */
    fun reportException(ctx: Context, tag: String, e: Throwable)
}
