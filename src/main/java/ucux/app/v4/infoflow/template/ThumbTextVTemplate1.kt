/*
 * Template type 9: a vertical list of InfoFlowVItem1 entries, plus a section title, subtitle,
 * action, width and height.
 */
package ucux.app.v4.infoflow.template

//纵向：头像+标题+文本
class ThumbTextVTemplate1 : BaseTemplate() {
    override var templateType: Int
        get() = 9
        set(value: Int){}

    @JvmField var Action: String? = null
    @JvmField var Height: Int = 0
    @JvmField var Title: String? = null
    @JvmField var Width: Int = 0
    @JvmField var SubTitle: String? = null
    @JvmField var Items: MutableList<InfoFlowVItem1>? = null

}
