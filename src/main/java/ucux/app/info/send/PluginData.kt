/*
 * Abstract plugin entry whose icon, placeholder and name PluginViewHolder displays.
 */
package ucux.app.info.send

abstract class PluginData {
    abstract val icon : String
    abstract val placeHolder : Int
    abstract val name : String
    abstract val actType : Int
    abstract val value : String
}
