/*
 * Answers product-variant questions by reading the app-wide config on each access and comparing
 * its cloud ID with fixed constants.
 */
package ucux.lib.productflavor

import ucux.lib.LibApp

object ProductFlavor {

    @JvmStatic
    val configs: ProductFlavorConfig
        get() {
            return LibApp.instance().pfConfigs
        }

    @JvmStatic
    fun isYgxy(): Boolean {
        return configs.appCloudId == CLOUD_ID_YGXY
    }

    @JvmStatic
    fun isGSXY(): Boolean {
        return configs.appCloudId == CLOUD_ID_GSXY
    }

    @JvmStatic
    val isScreenCastSupport: Boolean
        get() {
            // Screen casting is unsupported only for the YGXY cloud ID.
            return !isYgxy()
        }
}
