/*
 * Holds the settings for each environment the app can run in: API host, web page URLs, database
 * name prefix, push credentials and app secret. Subclasses supply each value. newInstance maps a
 * numeric type to one subclass, and in debuggable builds it prints that subclass's toString
 * summary.
 */
package ucux.lib.envir

import andme.core.AMCore
import ucux.lib.configs.AppConfigs

abstract class AppEnv {

    abstract val type: Int
    abstract val desc: String
    abstract val baseUrl: String
    abstract val dbNamePrefix: String
    abstract val correlationUrl: String
    abstract val questionnaireUrl: String
    abstract val homeWebPageUrl: String
    abstract val subscribeServiceUrl: String
    abstract val appSecret: String

    /**
     * Every environment shares this value unless a subclass overrides it. It is read from
     * AppConfigs once, when the instance is built.
     */
    open val appId: Int = AppConfigs.appId

    abstract val pushID: Long
    abstract val pushKey: String

    abstract val dnsTaskTreeDetailUrl: String
    abstract val dnsTaskTreeDetailTeacherUrl: String
    abstract val dnsTaskTreeDetailStudentUrl: String

    /**
     * True only for type 2, the type AppEnvPrd reports.
     */
    val isPrdEnv: Boolean
        get() = type == 2

    /**
     * appSecret and pushKey print as asterisks, so the debug dump in newInstance does not reveal
     * them.
     */
    override fun toString(): String {
        return "type:" + type + "\n" +
                "desc:" + desc + "\n" +
                "appId:" + appId + "\n" +
                "appSecret:" + "******" + "\n" +
                "baseUrl:" + baseUrl + "\n" +
                "dbNamePrefix:" + dbNamePrefix + "\n" +
                "pushID:" + pushID + "\n" +
                "pushKey:" + "******" + "\n" +
                "questionnaireUrl:" + questionnaireUrl + "\n" +
                "homeWebPageUrl:" + homeWebPageUrl + "\n" +
                "correlationUrl:" + correlationUrl + "\n" +
                "subscribeServiceUrl:" + subscribeServiceUrl + "\n" +
                "dnsTaskTreeDetailUrl:" + dnsTaskTreeDetailUrl + "\n" +
                "dnsTaskTreeDetailTeacherUrl:" + dnsTaskTreeDetailTeacherUrl + "\n" +
                "dnsTaskTreeDetailStudentUrl:" + dnsTaskTreeDetailStudentUrl + "\n"
    }

    companion object {

        /**
         * Compares AppConfigs.applicationId, ignoring case, against either of the two listed ids,
         * and reads it again on every access.
         */
        @JvmStatic
        val isUxApp: Boolean
            get() = "UCUX.APP".equals(AppConfigs.applicationId, ignoreCase = true) || "com.ucuxin.ucuxin".equals(AppConfigs.applicationId, ignoreCase = true)

        @JvmStatic
        fun newInstance(type: Int): AppEnv {
            val env: AppEnv
            // Example: type 1 builds AppEnvTest. Type 3 builds AppEnvDef, which keeps AppEnvTest's
            // values except its own type, baseUrl, dbNamePrefix and desc.
            when (type) {
                0 -> env = AppEnvDev()
                1 -> env = AppEnvTest()
                2 -> env = AppEnvPrd()
                3 -> env = AppEnvDef()
                // unknown types fall back to production
                else -> env = AppEnvPrd()
            }
            if (AMCore.isDebuggable()) println(env)
            return env
        }
    }
}
