/*
 * Adds a nullable list of InfoFlowHItem2VM entries to BaseTitleVM.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbTextH2VM : BaseTitleVM {
    val vmItems:List<InfoFlowHItem2VM>?
}
