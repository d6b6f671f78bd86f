/*
 * Template type 5: a title, a subtitle and an action around a single InfoFlowItem shown at the
 * given width and height.
 */
package ucux.app.v4.infoflow.template

//一个图 标题 小标题，带跳转
class ThumbCross1Template : BaseTemplate() {

    override var templateType: Int
        get() = 5
        set(value: Int){}

    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
    @JvmField var Width: Int = 0
    @JvmField var Height: Int = 0
    @JvmField var Item: InfoFlowItem? = null
    @JvmField var SubTitle: String? = null
}
