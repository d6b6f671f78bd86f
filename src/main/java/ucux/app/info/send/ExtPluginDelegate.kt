package ucux.app.info.send

import ucux.app.R
import ucux.entity.common.ExtPlugin

/**
 * Adapts ExtPlugin to PluginData. Every property except placeHolder reads through to souce.
 */
data class ExtPluginDelegate(val souce: ExtPlugin) : PluginData() {

    override val name: String
        get() = souce.name

    override val icon: String
        get() = souce.icon

    override val actType: Int
        get() = souce.actType

    override val value: String
        get() = souce.action

    override val placeHolder: Int
        get() = R.drawable.ph_home_writemsg_wait
}
