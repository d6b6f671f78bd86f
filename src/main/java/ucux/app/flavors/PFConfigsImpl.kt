/*
 * Supplies the ProductFlavorConfig settings, mostly by reading string and integer values from the
 * application's resources. A few values come from CommonSupport.biz or PBCache instead, one is
 * fixed in code and one keeps the interface default. Properties declared with lazy read their
 * resource once and keep it for the life of the process, while those with a getter read it again
 * on every access.
 */
package ucux.app.flavors

import ucux.app.App
import ucux.app.R
import ucux.lib.productflavor.ProductFlavorConfig
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.PBCache

object PFConfigsImpl : ProductFlavorConfig {

    override val appCopyRight: String
        get() {
            // getCopyright may return null; the Elvis fallback turns that into an empty string so
            // callers always get a non-null value.
            val copyright = CommonSupport.biz.getCopyright()
            return copyright ?: ""
        }

    override val appServiceTel: String
        get() {
            // Read from PBCache on every access, so a number updated in the cache shows up on the
            // next read.
            return PBCache.getServiceTel()
        }

    /**
     * Reuses appEnName, so the directory root is the same lazily cached English app name.
     */
    override val dirRoot: String
        get() = appEnName

    override val appId: Int
        get() = App.instance().resources.getInteger(R.integer.env_config_app_id)

    // A missing or non-numeric resource value falls back to 0
    override val devXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_dev).toLongOrNull() ?: 0

    override val testXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_test).toLongOrNull() ?: 0

    override val prdXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_prd).toLongOrNull() ?: 0

    /**
     * Each call goes to the application's resources, so getter-based properties repeat this lookup
     * on every access.
     */
    private fun getString(id: Int): String = App.instance.resources.getString(id)

    private fun getBoolean(id: Int) = App.instance.resources.getBoolean(id)

    /**
     * Computed on first access and then cached; dirRoot returns this same value.
     */
    override val appEnName: String by lazy { getString(R.string.app_name_en) }

    override val appLiteName: String by lazy { App.instance().resources.getString(R.string.app_name_lite) }

    override val appName: String by lazy { getString(R.string.app_name) }

    override val appUriSchema: String by lazy { getString(R.string.app_schema) }

    override val appUserCode: String get() = getString(R.string.app_user_code)

    override val appContactBookMenuName: String get() = getString(R.string.menu_name_contact_book)

    /**
     * Keeps the default implementation from ProductFlavorConfig unchanged.
     */
    override val appUrlService: String
        get() = super.appUrlService

    override val appUrlHelp: String get() = getString(R.string.url_help)

    override val appIntroductionUrl: String get() = getString(R.string.url_introduction)

    override val appUrlAgreement: String get() = getString(R.string.url_agreement)

    override val appUriSchemaUrlPre: String get() = getString(R.string.url_schema_pre)

    /**
     * Fixed in code rather than read from resources, so it stays the same whatever resource set is
     * built in.
     */
    override val applicationId: String get() = "com.ucuxin.ucuxin"

    override val browserUserAgent: String get() = getString(R.string.app_browser_agent)

    override val devAppSecret: String get() = getString(R.string.env_config_app_secret_dev)

    override val testAppSecret: String get() = getString(R.string.env_config_app_secret_test)

    override val prdAppSecret: String get() = getString(R.string.env_config_app_secret_prd)

    override val appCloudId: String by lazy { getString(R.string.env_config_app_cloud_id) }

    override val devXGAccessKey: String get() = getString(R.string.env_config_xg_access_key_dev)

    override val devXGSecretKey: String get() = getString(R.string.env_config_xg_secret_key_dev)

    override val testXGAccessKey: String get() = getString(R.string.env_config_xg_access_key_test)

    override val testXGSecretKey: String get() = getString(R.string.env_config_xg_secret_key_test)

    override val prdXGAccessKey: String get() = getString(R.string.env_config_xg_access_key_prd)

    override val prdXGSecretKey: String get() = getString(R.string.env_config_xg_secret_key_prd)

    override val tencentMTAKey: String get() = getString(R.string.env_config_tencent_mta_key)

    override val wxAppId: String get() = getString(R.string.env_config_wx_app_id)

    override val qqAppId: String get() = getString(R.string.env_config_qq_app_id)

    override val huaweiPushId: String get() = getString(R.string.env_config_huawei_push_id)

    override val screenCastAppId: String get() = getString(R.string.screen_cast_app_id)

    override val screenCastAppKey: String get() = getString(R.string.screen_cast_app_secret)

    /**
     * Delegated to CommonSupport.biz on each access, so it reflects that object's current answer.
     */
    override val isRecentPMListPriority get() = CommonSupport.biz.isRecentPMListPriority()

}
