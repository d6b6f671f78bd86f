/*
 * Forwards each property to the wrapped item on every read, with no caching or defaults. The two
 * bottom texts map one to one onto the item's two description fields.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowHItem2

class InfoFlowHItem2VMShell
constructor(val data: InfoFlowHItem2):InfoFlowHItem2VM{
    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTextBottomDesc1: String?
        get() = data.TextBottomDesc1

    override val vmTextBottomDesc2: String?
        get() = data.TextBottomDesc2

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
