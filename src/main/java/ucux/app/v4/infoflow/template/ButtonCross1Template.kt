/*
 * Template type 7: a single line of title text with an action; assignments to templateType are
 * ignored.
 */
package ucux.app.v4.infoflow.template

//一行文字，带跳转
class ButtonCross1Template : BaseTemplate() {

    override var templateType: Int
        get() = 7
        set(value: Int){}

    @JvmField var Title: String? = null
    @JvmField var Action: String? = null
}
