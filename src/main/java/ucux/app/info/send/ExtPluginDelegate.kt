package ucux.app.info.send

import ucux.app.R
import ucux.entity.common.ExtPlugin

/**
 * Adapts ExtPlugin to PluginData. Every property except placeHolder reads through to source.
 */
data class ExtPluginDelegate(val source: ExtPlugin) : PluginData() {

    override val name: String
        get() = source.name

    override val icon: String
        get() = source.icon

    override val actType: Int
        get() = source.actType

    override val value: String
        get() = source.action

    override val placeHolder: Int
        get() = R.drawable.ph_home_writemsg_wait
}
