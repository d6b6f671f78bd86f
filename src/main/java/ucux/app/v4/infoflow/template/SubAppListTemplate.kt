/*
 * Template type 2, holding a list of SubApp entries plus integer Left, Right, Top, Bottom and
 * Radius values, each defaulting to 0.
 */
package ucux.app.v4.infoflow.template

//端口列表
class SubAppListTemplate : BaseTemplate() {

    override var templateType: Int
        get() = 2
        set(value: Int){}

    @JvmField var Left: Int = 0
    @JvmField var Right: Int = 0
    @JvmField var Top: Int = 0
    @JvmField var Bottom: Int = 0
    @JvmField var Radius: Int = 0

    @JvmField var SubApps: MutableList<SubApp>? = null
}
