/*
 * Adapts the button template by reading its type, title and action on each access. A null or empty
 * action makes execVmAction do nothing.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ButtonCross1Template

class ButtonCross1VMShell
constructor(val data: ButtonCross1Template) : ButtonCross1VM {

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmTitle: String?
        get() = data.Title

    override val vmAction: String?
        get() = data.Action
}
