/*
 * Joins the title and dimension-ratio contracts with a nullable InfoFlowVItem1VM list.
 */
package ucux.app.v4.infoflow.viewmodel

 interface ThumbTextVTemplate1VM : BaseTitleVM, BaseDimensionRatioVM {
    val vmItems: List<InfoFlowVItem1VM>?
}
