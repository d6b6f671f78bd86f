/*
 * An actionable item with a title, subtitle, bottom text and thumbnail.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowHItem1VM : BaseActionVM {
    val vmTitle: String?
    val vmSubTitle: String?
    val vmTextBottomDesc: String?
    val vmThumb: String?
}
