/*
 * Titled block with a size ratio and an optional list of items.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCross2VM : BaseTitleVM, BaseDimensionRatioVM {
    val vmItems: List<InfoFlowItemVM>?
}
