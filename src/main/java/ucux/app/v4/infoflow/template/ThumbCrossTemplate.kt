/*
 * Template type 13 for one InfoFlowItem, with four edge values, a background colour string and a
 * bottom-line flag; Width and Height default to 16 and 9, not 0.
 */
package ucux.app.v4.infoflow.template

//一个图，可调图占 宽、高
class ThumbCrossTemplate : BaseTemplate() {

    override var templateType: Int
        get() = 13
        set(value: Int){}

    @JvmField var Top: Int = 0
    @JvmField var Right: Int = 0
    @JvmField var Left: Int = 0
    @JvmField var Bottom: Int = 0
    @JvmField var Width: Int = 16
    @JvmField var Height: Int = 9
    @JvmField var BackColor: String? = null

    @JvmField var BottomLine:Boolean = false   //底部线
    @JvmField var Item: InfoFlowItem? = null
}
