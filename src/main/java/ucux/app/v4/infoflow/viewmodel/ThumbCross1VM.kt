/*
 * Titled block with a size ratio and one optional item.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCross1VM : BaseTitleVM, BaseDimensionRatioVM {
    val vmItem: InfoFlowItemVM?
}
