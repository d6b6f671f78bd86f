/*
 * Forwards the item's texts, thumbnail and action on every read, but turns its transparency into a
 * float only once.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowVItem2

class InfoFlowVItem2VMShell
constructor(val data: InfoFlowVItem2):InfoFlowVItem2VM{


    override val vmTitle: String?
        get() = data.Title

    override val vmThumbBottomDesc: String?
        get() = data.ThumbBottomDesc

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTextBottomDesc: String?
        get() = data.TextBottomDesc

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action

    // Transparency is given in percent
    private val layerTransparency:Float = data.Transparency * 1.0f / 100

    // Fixed at construction, so a Transparency of 40 gives 0.4 and later changes to the item are
    // not seen. Values outside 0 to 100 pass through unclamped.
    override val vmLayerTransparency: Float
        get() = layerTransparency

}
