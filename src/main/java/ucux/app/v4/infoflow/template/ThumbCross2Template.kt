/*
 * Template type 6, the multi-item form of type 5: it has the same title, subtitle, action and size
 * fields but holds a list of InfoFlowItem.
 */
package ucux.app.v4.infoflow.template

//多个图 标题 小标题，带跳转
class ThumbCross2Template : BaseTemplate() {

    override var templateType: Int
        get() = 6
        set(value: Int){}

    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
    @JvmField var Width: Int = 0
    @JvmField var Height: Int = 0
    @JvmField var Items: MutableList<InfoFlowItem>? = null
    @JvmField var SubTitle: String? = null
}
