/*
 * Item type held by ThumbTextHTemplate2, with two bottom description lines; equals checks only
 * Title, SubTitle and Action and ignores Thumb and both descriptions.
 */
package ucux.app.v4.infoflow.template

//二行的底部描述
class InfoFlowHItem2 {
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Action: String? = null
    @JvmField var TextBottomDesc1 : String? = null //底部描述1
    @JvmField var TextBottomDesc2 : String? = null  //底部描述2
    override fun equals(other: Any?): Boolean {
        return other != null && other is InfoFlowHItem2 && (Title == other.Title && SubTitle == other.SubTitle&& Action == other.Action)
    }
}
