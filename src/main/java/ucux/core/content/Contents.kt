/*
 * Builds the clickable agreement and privacy-policy labels and resolves the links behind them.
 * getPrivacyURLSpanData adds one span for each non-empty link: the agreement URL from AppConfigs
 * and the privacy link from Configs. getPrivacyContent joins those span texts with "和". Configs
 * reads some links from cloud settings, whose value is a JSON object with a Url field. The privacy
 * link falls back to a built-in page when none is cached.
 */
package ucux.core.content

import andme.core.tryCatchingExecution
import org.json.JSONObject
import ucux.core.api.biz.CommonBiz
import ucux.core.text.URLSpanData
import ucux.core.text.URLSpanFixedData
import ucux.lib.configs.AppConfigs
import ucux.lib.envir.AppEnv
import ucux.lib.productflavor.ProductFlavor
import ucux.mgr.cache.PBCache

object Contents {

    @JvmStatic
    fun getPrivacyURLSpanData(addAppNameAsPrivacyPrefix: Boolean = false): List<URLSpanData> {
        val appName = ProductFlavor.configs.appName
        //协议
        val agreement = AppConfigs.agreementUrl
        //隐私政策
        val privacy = Configs.getPrivacyLink()

        val data = mutableListOf<URLSpanData>()
        if (agreement.isNotEmpty()) {
            // The agreement span stores the URL read here. With the prefix flag it reads
            // 《appName用户使用协议》, and without it 《用户使用协议》.
            val urlSpanAgreem = URLSpanFixedData("《" + (if (addAppNameAsPrivacyPrefix) appName else "") + "用户使用协议》", agreement)
            data.add(urlSpanAgreem)
        }

        if (!privacy.isNullOrEmpty()) {
            // The policy link comes from a lambda that calls getPrivacyLink again, so the link is
            // looked up whenever that lambda runs rather than fixed now.
            val urlSpanPolicy = URLSpanData("《" + (if (addAppNameAsPrivacyPrefix) appName else "") + "隐私政策》") { Configs.getPrivacyLink() }
            data.add(urlSpanPolicy)
        }
        return data
    }

    @JvmStatic
    fun getPrivacyContent(addAppNameAsPrivacyPrefix: Boolean = false): String {
        val data = getPrivacyURLSpanData(addAppNameAsPrivacyPrefix)
        return data.joinToString(separator = "和") {
            it.spanText
        }
    }

    object Configs {
        @Suppress("DEPRECATION")
        @JvmStatic
        private fun getLBTVHelpLinkFormCloudSetting(): String? {
            val cloudSetting = CommonBiz.queryCloudSetting("LBTVHelpLink")
            // Either a missing setting or an empty Val returns null before any parsing is tried.
            if (null == cloudSetting) {
                return null
            }
            if (cloudSetting.Val.isNullOrEmpty()) {
                return null
            }
            // Parsing and the Url lookup run inside tryCatchingExecution, since JSONObject and
            // getString throw JSONException on malformed JSON or a missing key.
            return tryCatchingExecution(handler = {
                val json = JSONObject(cloudSetting.Val)
                json.getString("Url")
            })
        }

        @JvmStatic
        fun getLBTVHelpLink(): String? {
            return getLBTVHelpLinkFormCloudSetting()
        }

        @JvmStatic
        fun getUserCancelLink(): String? {
            val cloudSetting = CommonBiz.queryCloudSetting("UserCancelLink")
            if (null == cloudSetting) {
                return null
            }
            if (cloudSetting.Val.isNullOrEmpty()) {
                return null
            }
            return tryCatchingExecution(handler = {
                val json = JSONObject(cloudSetting.Val)
                json.getString("Url")
            })
        }


        @JvmStatic
        fun getPrivacyLink(): String {
            val login = PBCache.getPrivacyLink()
            val policy = getDefaultPrivacyLink()
            // A non-empty cached link wins; otherwise the default page is returned.
            return if (login.isNullOrEmpty()) policy else login
        }

        fun getDefaultPrivacyLink(): String {
            // The shared app uses the common path, while other flavors insert their English app
            // name into it.
            return if (AppEnv.isUxApp) {
                "https://www.vendor.example/d/privacy.html"
            } else {
                "https://www.vendor.example/${ProductFlavor.configs.appEnName}/d/privacy.html"
            }
        }
    }
}
