/*
 * Child item of horizontal templates; equality uses only Title, SubTitle and Action, so items that
 * differ only in Thumb or TextBottomDesc compare equal.
 */
package ucux.app.v4.infoflow.template

//横向模块的子项
class InfoFlowHItem1 {
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Action: String? = null
    @JvmField var TextBottomDesc: String? = null//底部描述
    override fun equals(other: Any?): Boolean {
        return other != null && other is InfoFlowHItem1 && (Title == other.Title && SubTitle == other.SubTitle&& Action == other.Action)
    }
}
