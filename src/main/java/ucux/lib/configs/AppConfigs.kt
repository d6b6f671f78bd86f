package ucux.lib.configs

import ucux.lib.productflavor.ProductFlavor
import ucux.lib.productflavor.ProductFlavorConfig

object AppConfigs
{
    const val DEVICE_TYPE = 3
    // Stays false until LibApp.onCreate copies isDebuggable() in.
    @JvmField
    var isDebuggable = false
    @JvmField
    var isSSLForceIgnore = false
    @JvmField
    var isBrowserForceDebug = false

    // These vals are read once, when AppConfigs is first touched; later changes to ProductFlavor's
    // configs are not reflected.
    @JvmField
    val applicationId = pfConfigs.getApplicationId()
    @JvmField
    val appId = pfConfigs.getAppId()
    @JvmField
    val appCloudId = pfConfigs.getAppCloudId()
    @JvmField
    val appName = pfConfigs.getAppName()
    @JvmField
    val appEnName = pfConfigs.getAppEnName()
    @JvmField
    val appNameShort = pfConfigs.getAppLiteName()
    @JvmField
    val appUserCode = pfConfigs.getAppUserCode()

    val appSecretDev = pfConfigs.getDevAppSecret()
    val appSecretTest = pfConfigs.getTestAppSecret()
    val appSecretPrd = pfConfigs.getPrdAppSecret()
    @JvmStatic
    val schema = pfConfigs.getAppUriSchema()

    public val pushIdDev = pfConfigs.getDevXGAccessId()
    public val pushKeyDev = pfConfigs.getDevXGAccessKey()
    public val pushIdTest = pfConfigs.getTestXGAccessId()
    public val pushKeyTest = pfConfigs.getTestXGAccessKey()
    public val pushIdPrd = pfConfigs.getPrdXGAccessId()
    public val pushKeyPrd = pfConfigs.getPrdXGAccessKey()

    @JvmStatic
    public val dirRoot = pfConfigs.getDirRoot()

    val subscribeServiceUrl = pfConfigs.getAppUrlService()
    val helpUrl = pfConfigs.getAppUrlHelp()
    val agreementUrl = pfConfigs.getAppUrlAgreement()

    // Getter without a backing field, so initializers above can use it despite coming first; every
    // read calls ProductFlavor.getConfigs().
    private val pfConfigs: ProductFlavorConfig
        get() = ProductFlavor.getConfigs()
}
