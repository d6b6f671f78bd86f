/*
 * Fallback template for code 0 and for unknown codes, keeping the unparsed source JSON.
 */
package ucux.app.v4.infoflow.template

class NoneTemplate(var sourceJson: String? = null) : BaseTemplate() {

    override var templateType: Int
        get() = 0
        set(value: Int){}


}
