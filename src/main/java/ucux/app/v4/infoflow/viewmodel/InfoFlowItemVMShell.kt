/*
 * Reads the thumbnail and action from the wrapped item on every access, passing nulls through.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowItem

class InfoFlowItemVMShell
constructor(val data: InfoFlowItem) : InfoFlowItemVM {
    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
