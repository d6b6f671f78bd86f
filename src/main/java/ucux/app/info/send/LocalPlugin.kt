/*
 * PluginData whose properties are fixed constructor values, with actType defaulting to 1.
 */
package ucux.app.info.send

data class LocalPlugin(override val name: String, override val placeHolder: Int, override val value: String, override val actType: Int = 1, override val icon: String = "") : PluginData()
