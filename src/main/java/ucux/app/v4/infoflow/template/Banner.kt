/*
 * Holds one banner's image, title, subtitle and action strings as plain Java fields; two banners
 * are equal only when all four strings match.
 */
package ucux.app.v4.infoflow.template

class Banner {

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Action: String? = null

    override fun equals(other: Any?): Boolean {
        return other != null && other is Banner && (other.Thumb == Thumb && other.Title == Title && other.SubTitle == SubTitle && other.Action == Action)
    }


}
