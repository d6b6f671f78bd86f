/*
 * Titled block whose item list is exposed as both mutable and nullable.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbTextH1VM : BaseTitleVM {
    val vmItems: MutableList<InfoFlowHItem1VM>?
}
