/*
 * Template type 3 describing a divider by an integer height and a colour string; two splits are
 * equal when both values match, and subclasses inherit this equality.
 */
package ucux.app.v4.infoflow.template

open class SplitTemplate : BaseTemplate() {
    @JvmField var Height: Int = 0
    @JvmField var Color: String? = null

    override var templateType: Int
        get() = 3
        set(value: Int){}

    override fun equals(other: Any?): Boolean {
        return other != null && other is SplitTemplate && (Height == other.Height && Color == other.Color)
    }

}
