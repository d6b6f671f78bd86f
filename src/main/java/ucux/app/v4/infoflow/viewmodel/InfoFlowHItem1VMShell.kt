/*
 * Forwards each property to the wrapped item on every read, with no caching or defaults, so nulls
 * from the item pass through unchanged.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowHItem1

class InfoFlowHItem1VMShell
constructor(val data: InfoFlowHItem1) : InfoFlowHItem1VM {

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTextBottomDesc: String?
        get() = data.TextBottomDesc

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
