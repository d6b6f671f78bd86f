/*
 * Declares per-screen guide display hooks and static entry points that decide whether to show
 * them. Each tryShow function reads the help flag for its key through HelpCaseHelper. When the
 * flag is false, it constructs a PFGuideManager for the context and calls the matching show
 * method. Any Throwable is passed to AMCore's exception handler, and its stack trace is printed in
 * debuggable builds, so a failing guide never reaches the caller. The white-list alert is gated
 * instead by a timestamp kept in PBCache.
 */
package ucux.app.flavors

import andme.core.AMCore
import android.content.Context
import area.share.PFGuideManager
import ucux.app.views.alerts.HelpCaseHelper
import ucux.mgr.cache.PBCache

/**
 * ctx is held for implementations to build their guide UI with.
 */
abstract class BasePFGuideManager(val ctx: Context) {

    /**
     * The companion's tryShow functions call methods of these names on a PFGuideManager, but only
     * after the key's help flag reads false.
     */
    abstract fun showIndexMessageGuide()

    abstract fun showIndexContactGuide()

    abstract fun showIndexAppGuide()

    abstract fun showWhiteListGuide()

    abstract fun showCircleGuide()

    abstract fun showCreateGroupGuide()

    /**
     * A no-op default, so implementations override only when they have this guide.
     */
    open fun showHuiXueGuide() {
        //其他版本无需展示
    }

    companion object {

        /**
         * The keys are passed to HelpCaseHelper.getValue, and a true result suppresses the guide.
         */
        const val PREF_KEY_INDEX_MESSAGE = "HELP_UX_QUICK" //首页-我的会话
        const val PREF_KEY_INDEX_CONTACT = "HELP_CONTACT_ADD" //首页-通讯录
        const val PREF_KEY_INDEX_APP = "HELP_UX_QUICK" //首页-应用
        const val PREF_KEY_CONTACT_JOIN_GROUP = "HELP_CONTACT_JOIN" //通讯录-加入群组
        const val PREF_KEY_INDEX_CIRCLE = "HELP_FBLOG_ADD" // 首页-圈子
        const val PREF_KEY_HUIXUE = "HELP_HUIXUE"

        const val WHITELIST_GUIDE_URL = "https://www.campus-link.example/whitelist/index.html"

        /**
         * 7×24×60×60×1000 = 604,800,000 ms; the Long suffix keeps the product from being computed
         * in Int.
         */
        const val WHITE_LIST_ALERT_TIME_MIS = 7 * 24 * 60 * 60 * 1000L //7 days

        /**
         * 显示白名单提醒
         * @param ctx
         */
        @JvmStatic
        fun tryShowWhiteListAlert(ctx: Context) {
            // A failure while reading the cache or showing the guide is printed, and the finally
            // block still records the check time.
            try {
                //避免崩溃影响逻辑
                val lastCheckTime = PBCache.getLastWhiteListCheckTime()
                // Shows the guide only when more than the window has passed since the stored check
                // time.
                if (System.currentTimeMillis() - lastCheckTime > WHITE_LIST_ALERT_TIME_MIS) {
                    PFGuideManager(ctx).showWhiteListGuide()
                }
                // The timestamp is refreshed on every call, shown or not. For example, a call
                // three days after the last check shows nothing and restarts the seven-day window.
                PBCache.setLastWhiteListCheckTime()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                PBCache.setLastWhiteListCheckTime()
            }
        }

        /**
         * Generic form of the tryShow pattern: it runs action only when the key's flag reads
         * false.
         */
        private fun processGuide(key: String, action: () -> Unit) {
            // Read before the try so the catch block can use it.
            val isDebug = AMCore.isDebuggable()
            try {
                val hasHelp = HelpCaseHelper.getValue(key)
                if (!hasHelp) {
                    action.invoke()
                }
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                // The handler receives the exception in every build, not just debuggable ones.
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        /**
         * 显示首页-应用引导
         * @param ctx
         */
        @JvmStatic
        fun tryShowIndexAppGuide(ctx: Context) {
            // Uses PREF_KEY_INDEX_APP for the flag.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_INDEX_APP)
                if (!hasHelp)
                    PFGuideManager(ctx).showIndexAppGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        /**
         * 显示首页-我的回话引导
         * @param ctx
         */
        @JvmStatic
        fun tryShowIndexMessageGuide(ctx: Context) {
            // Same flow, keyed by PREF_KEY_INDEX_MESSAGE.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_INDEX_MESSAGE)
                if (!hasHelp)
                    PFGuideManager(ctx).showIndexMessageGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)

            }
        }

        @JvmStatic
        fun tryShowIndexContactGuide(ctx: Context) {
            // Same flow, keyed by PREF_KEY_INDEX_CONTACT.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_INDEX_CONTACT)
                if (!hasHelp)
                    PFGuideManager(ctx).showIndexContactGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        @JvmStatic
        fun tryShowCreateGroupGuide(ctx: Context) {
            // Reads the join-group key but calls showCreateGroupGuide.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_CONTACT_JOIN_GROUP)
                if (!hasHelp)
                    PFGuideManager(ctx).showCreateGroupGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        @JvmStatic
        fun tryShowCircleGuide(ctx: Context) {
            // Same flow, keyed by PREF_KEY_INDEX_CIRCLE.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_INDEX_CIRCLE)
                if (!hasHelp)
                    PFGuideManager(ctx).showCircleGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }

        @JvmStatic
        fun tryShowHuiXueGuide(ctx: Context) {
            // Same flow, keyed by PREF_KEY_HUIXUE; what appears depends on PFGuideManager's
            // showHuiXueGuide.
            val isDebug = AMCore.isDebuggable()
            try {
                //避免崩溃影响逻辑
                val hasHelp = HelpCaseHelper.getValue(PREF_KEY_HUIXUE)
                if (!hasHelp) PFGuideManager(ctx).showHuiXueGuide()
            } catch (e: Throwable) {
                if (isDebug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }
    }
}
