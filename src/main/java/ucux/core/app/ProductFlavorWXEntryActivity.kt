/*
 * Supplies the WeChat app ID to the base entry activity from CoreApp's pfConfigs.
 */
package ucux.core.app

import andmy.integration.wx.BaseWxEntryActivity

/**
 * Entry activity for WeChat
 */
open class ProductFlavorWXEntryActivity : BaseWxEntryActivity() {

    override fun getWxAppID(): String {
        return CoreApp.instance().pfConfigs.wxAppId
    }
}
