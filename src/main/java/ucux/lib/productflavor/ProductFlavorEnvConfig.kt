/*
 * Declares settings that differ by build environment: organization IDs, third-party app keys, and
 * push credentials split into separate dev, test and production sets.
 */
package ucux.lib.productflavor

/**
 * 打包环境区分的配置
 */
interface ProductFlavorEnvConfig {
    //组织 ID
    val appId: Int
    //组织集团码
    val appCloudId: String

    val qqAppId: String
    val wxAppId: String
    //华为推送
    val huaweiPushId: String
    val tencentMTAKey: String

    //屏幕共享 KEY
    val screenCastAppId: String
    val screenCastAppKey: String

    //信鸽配置
    val devXGAccessId: Long
    val devXGAccessKey: String
    val devXGSecretKey: String

    val testXGAccessId: Long
    val testXGAccessKey: String
    val testXGSecretKey: String

    val prdXGAccessId: Long
    val prdXGAccessKey: String
    val prdXGSecretKey: String

    /**
     * Each environment has its own secret, and implementations supply the values; nothing here
     * chooses which one applies.
     */
    val testAppSecret: String
    val devAppSecret: String
    val prdAppSecret: String

    val isRecentPMListPriority: Boolean
}
