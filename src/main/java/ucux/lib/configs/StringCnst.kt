/*
 * Supplies user-facing text: three fixed tip strings, and methods that build strings from flavor
 * configs and string resources.
 */
package ucux.lib.configs

import android.content.Context

import ucux.lib.R
import ucux.lib.productflavor.ProductFlavor

object StringCnst {
    public const val TIP_NO_AUTH_SEND_INFO = "你没有发送信息的权限。"
    public const val TIP_NO_AUTH_SEND_HOMEWORK = "你没有发送作业的权限。"
    public const val TIP_NONE_NETWORK_CONNECTION = "当前无网络连接，请检查您的网络设置。"

    @JvmStatic
    public fun getUxContackBookMenuString(): String {
        return ProductFlavor.configs.appContactBookMenuName
    }

    /**
     * Fills register_ucode_info with appUserCode, appNameShort, then appUserCode again, so the
     * resource's format arguments must follow this order.
     */
    public fun getUCodeGuidString(context: Context): String {
        return context.getString(R.string.register_ucode_info, AppConfigs.appUserCode, AppConfigs.appNameShort, AppConfigs.appUserCode)
    }

    public fun getChangePsdPromptString(context: Context): String {
        return context.getString(R.string.change_psd_info, AppConfigs.appUserCode)
    }
}
