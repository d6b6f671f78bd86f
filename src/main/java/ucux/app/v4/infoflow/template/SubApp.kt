/*
 * One entry of SubAppListTemplate: image, title and action strings, with no custom equality.
 */
package ucux.app.v4.infoflow.template

class SubApp {


    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
}
