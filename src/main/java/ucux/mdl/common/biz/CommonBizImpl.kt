package ucux.mdl.common.biz

import andme.core.AMCore
import org.json.JSONObject
import ucux.entity.common.CloudSettingApiModel
import ucux.mgr.cache.PBCache
import ucux.core.api.biz.CommonBiz as UcuxCommonBiz

object CommonBizImpl : CommonBiz() {

    override fun getCopyright(): String? {
        val setting = UcuxCommonBiz.queryCloudSetting("Copyright")
        if (setting != null) {
            val json = setting.Val
            if (!json.isNullOrEmpty()) {
                return try {
                    // Expects Val shaped like {"Name": ...}; a missing Name key throws
                    // JSONException and the method returns null.
                    JSONObject(json).getString("Name")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        return null
    }

    override fun getServiceTel(): String? {
        return PBCache.getServiceTel()
    }

    @Deprecated("协程替换")
    internal fun parseServiceTel(setting: CloudSettingApiModel): String? {
        return try {
            JSONObject(setting.Val).getString("Tel")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun isRecentPMListPriority(): Boolean {
        var isPriority = false
        val setting = UcuxCommonBiz.queryCloudSetting("PMContactSelect")
        if (setting != null) {
            val json = setting.Val
            if (!json.isNullOrEmpty()) {
                try {
                    // Val is parsed as a bare integer, not JSON: "1" gives true, "0" or "2" gives
                    // false, and a non-number such as "{}" falls to the catch and stays false.
                    isPriority = Integer.parseInt(json) == 1 //1=优先最近联系人
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return isPriority
    }

    /**
     * Unlike the getters above, this takes the setting directly and has no empty check; an empty
     * or malformed Val ends in the catch and gives null.
     */
    internal fun parseUrl(setting: CloudSettingApiModel): String? {
        return try {
            JSONObject(setting.Val).getString("Url")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取设备帮助链接
     */
    override fun getLBHelpLink(): String? {
        val setting = UcuxCommonBiz.queryCloudSetting("LBHelpLink")
        if (setting != null) {
            val json = setting.Val
            if (!json.isNullOrEmpty()) {
                try {
                    // Only the Android entry of the JSON object is read. Any Throwable, not just a
                    // parse error, reaches the app exception handler, and the method returns null.
                    val url = JSONObject(json).getString("Android")
                    return url
                } catch (e: Throwable) {
                    if (AMCore.isDebuggable()) {
                        e.printStackTrace()
                    }
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        }
        return null
    }
}
