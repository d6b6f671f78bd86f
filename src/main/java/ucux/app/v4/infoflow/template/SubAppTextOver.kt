/*
 * One entry of SubAppTextOverListTemplate, holding image, title and action strings.
 */
package ucux.app.v4.infoflow.template

class SubAppTextOver {

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
}
