/*
 * An actionable item with four texts, a thumbnail and a float layer transparency.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowVItem2VM :BaseActionVM{
    val vmThumb:String?
    val vmTitle:String?
    val vmThumbBottomDesc:String?
    val vmSubTitle:String?
    val vmTextBottomDesc:String?
    val vmLayerTransparency:Float
}
