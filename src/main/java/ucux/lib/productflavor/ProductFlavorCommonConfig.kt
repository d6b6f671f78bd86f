package ucux.lib.productflavor

/**
 * Per-flavor branding and H5 settings; every member except appUrlService must be supplied by the
 * implementing flavor.
 */
interface ProductFlavorCommonConfig {

    //application id
    val applicationId: String
    //目录名 公共的、talk、bb、zyb、ygxy2，请都保留项目名！不然内存占用不在一个区间
    val dirRoot: String
    //软件全称
    val appName: String
    //软件简称
    val appLiteName: String
    //软件英文名
    val appEnName: String
    //客服电话
    val appServiceTel: String
    //软件版权
    val appCopyRight: String

    /******************************************************************
     * 以下为H5集合配置
     ******************************************************************/
    //基本 userCode
    val appUserCode: String
    //和 CWeb 一致的标识
    val browserUserAgent: String
    val appUriSchema: String
    val appUriSchemaUrlPre: String
    val appContactBookMenuName: String

    //帮助中心
    val appUrlHelp: String
    //用户协议
    val appUrlAgreement: String
    //软件介绍
    val appIntroductionUrl: String

    //服务协议
    val appUrlService: String
        get() {
            // Shared default for all flavors unless an implementation overrides this getter.
            return "https://lapp.app-vendor.example/charge/index.html"
        }
}
