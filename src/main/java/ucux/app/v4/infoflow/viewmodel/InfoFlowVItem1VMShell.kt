/*
 * Reads the title, thumbnail and action from the wrapped item on every access, passing nulls
 * through unchanged.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowVItem1

class InfoFlowVItem1VMShell
constructor(val data: InfoFlowVItem1) : InfoFlowVItem1VM {
    override val vmTitle: String?
        get() = data.Title

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
