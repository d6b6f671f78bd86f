/*
 * Template type 12 has the same fields as type 11, but its items are InfoFlowHItem2, which add a
 * second bottom description line.
 */
package ucux.app.v4.infoflow.template

//横向 可调整图占 宽、高：多内容滑动区，头像+标题+小标题+底部描述
class ThumbTextHTemplate2 : BaseTemplate() {
    override var templateType: Int
        get() = 12
        set(value: Int){}

    @JvmField var Action: String? = null
    @JvmField var Height: Int = 0
    @JvmField var Width: Int = 0
    @JvmField var Title: String? = null
    @JvmField var SubTitle : String? = null
    @JvmField var Items: MutableList<InfoFlowHItem2>? = null
}
