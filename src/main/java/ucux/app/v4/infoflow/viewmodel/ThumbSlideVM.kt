/*
 * Titled block holding an optional list of items.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbSlideVM : BaseTitleVM {
    val vmItems: List<InfoFlowItemVM>?
}
