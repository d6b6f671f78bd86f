/*
 * Image-plus-action item used by the thumb templates; two items are equal when both Thumb and
 * Action match.
 */
package ucux.app.v4.infoflow.template

class InfoFlowItem {
    @JvmField var Thumb: String? = null
    @JvmField var Action: String? = null
    override fun equals(other: Any?): Boolean {
        return other != null && other is InfoFlowItem && (Thumb == other.Thumb&& Action == other.Action)
    }
}
