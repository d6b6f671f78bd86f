/*
 * Template type 4 for a sliding list of InfoFlowItem with a shared width, height, title, subtitle
 * and action; the class is open so it can be subclassed.
 */
package ucux.app.v4.infoflow.template

//图片列表 滑动模块，可调图占 宽、高
open class ThumbSlideTemplate : BaseTemplate() {
    override var templateType: Int
        get() = 4
        set(value: Int){}

    @JvmField var Width: Int = 0

    @JvmField var Height: Int = 0

    @JvmField var Action: String? = null

    @JvmField var Title: String? = null
    @JvmField var SubTitle : String? = null

    @JvmField var Items: MutableList<InfoFlowItem>? = null
}
