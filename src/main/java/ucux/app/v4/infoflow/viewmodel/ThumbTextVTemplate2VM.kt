/*
 * Joins the title and dimension-ratio contracts with a nullable InfoFlowVItem2VM list.
 */
package ucux.app.v4.infoflow.viewmodel

 interface ThumbTextVTemplate2VM : BaseTitleVM, BaseDimensionRatioVM {
    val vmItems: List<InfoFlowVItem2VM>?
}
