/*
 * An actionable item with a title and a thumbnail.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowVItem1VM : BaseActionVM {
    val vmTitle: String?
    val vmThumb: String?
}
