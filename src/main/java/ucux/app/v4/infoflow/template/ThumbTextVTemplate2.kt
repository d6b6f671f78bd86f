/*
 * Template type 10 is like type 9 but holds InfoFlowVItem2 items, which add an image label, bottom
 * text and transparency.
 */
package ucux.app.v4.infoflow.template

//纵向：头像+标题+文本，支持标签
class ThumbTextVTemplate2 : BaseTemplate() {
    override var templateType: Int
        get() = 10
        set(value: Int){}

    @JvmField var Action: String? = null
    @JvmField var Height: Int = 0
    @JvmField var Width: Int = 0
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Items: MutableList<InfoFlowVItem2>? = null
}
