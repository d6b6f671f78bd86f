/*
 * Holds app-wide settings: three mutable switches that are set at runtime, and identifiers,
 * secrets, push keys, a root directory and URLs copied from ProductFlavor.configs when the object
 * is first initialized.
 */
package ucux.lib.configs

import ucux.lib.productflavor.ProductFlavor
import ucux.lib.productflavor.ProductFlavorConfig

object AppConfigs
{
    const val DEVICE_TYPE = 3
    // LibApp.onCreate overwrites this with the result of isDebuggable().
    @JvmField
    var isDebuggable = false
    @JvmField
    var isSSLForceIgnore = false
    @JvmField
    var isBrowserForceDebug = false

    // These vals read ProductFlavor.configs once, on the first access to AppConfigs, so later
    // changes to that config do not show here.
    @JvmField
    val applicationId = pfConfigs.applicationId
    @JvmField
    val appId = pfConfigs.appId
    @JvmField
    val appCloudId = pfConfigs.appCloudId
    @JvmField
    val appName = pfConfigs.appName
    @JvmField
    val appEnName = pfConfigs.appEnName
    @JvmField
    val appNameShort = pfConfigs.appLiteName
    @JvmField
    val appUserCode = pfConfigs.appUserCode

    val appSecretDev = pfConfigs.devAppSecret
    val appSecretTest = pfConfigs.testAppSecret
    val appSecretPrd = pfConfigs.prdAppSecret
    // @JvmStatic gives Java a static getter; the @JvmField values are exposed to Java as static
    // fields.
    @JvmStatic
    val schema = pfConfigs.appUriSchema

    public val pushIdDev = pfConfigs.devXGAccessId
    public val pushKeyDev = pfConfigs.devXGAccessKey
    public val pushIdTest = pfConfigs.testXGAccessId
    public val pushKeyTest = pfConfigs.testXGAccessKey
    public val pushIdPrd = pfConfigs.prdXGAccessId
    public val pushKeyPrd = pfConfigs.prdXGAccessKey

    @JvmStatic
    public val dirRoot = pfConfigs.dirRoot

    val subscribeServiceUrl = pfConfigs.appUrlService
    val helpUrl = pfConfigs.appUrlHelp
    val agreementUrl = pfConfigs.appUrlAgreement

    // Getter without a backing field, so initializers above can use it despite coming first; every
    // read calls ProductFlavor.configs.
    private val pfConfigs: ProductFlavorConfig
        get() = ProductFlavor.configs
}
