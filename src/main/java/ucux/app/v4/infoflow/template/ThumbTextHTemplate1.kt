/*
 * Template type 11: a horizontal sliding list of InfoFlowHItem1 entries, plus a section title,
 * subtitle, action, width and height.
 */
package ucux.app.v4.infoflow.template

//横向 可调整图占 宽、高：多内容滑动区，头像+标题+小标题
class ThumbTextHTemplate1 : BaseTemplate() {
    override var templateType: Int
        get() = 11
        set(value: Int){}

    @JvmField var Action: String? = null
    @JvmField var Width: Int = 0
    @JvmField var Height: Int = 0
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Items: MutableList<InfoFlowHItem1>? = null

}
