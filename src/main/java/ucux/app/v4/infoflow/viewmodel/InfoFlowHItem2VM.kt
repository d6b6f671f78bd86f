/*
 * An actionable item with a thumbnail, title, subtitle and two bottom texts.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowHItem2VM:BaseActionVM{
    val vmTitle:String?
    val vmSubTitle:String?
    val vmTextBottomDesc1:String?
    val vmTextBottomDesc2:String?
    val vmThumb:String?
}
