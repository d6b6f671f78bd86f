/*
 * Vertical child item with an image, a title and an action; equality compares Title, Thumb and
 * Action, which are all of its fields.
 */
package ucux.app.v4.infoflow.template

//纵向模块子项：图，标题，链接
class InfoFlowVItem1 {
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
    override fun equals(other: Any?): Boolean {
        return other != null && other is InfoFlowVItem1 && (Title == other.Title&& Thumb == other.Thumb&& Action == other.Action)
    }
}
